/*
 * Popup that collects a withdrawal password in a GridPasswordView and hands it to an
 * OnCompleteListener. The constructor inflates the layout, binds the views with ButterKnife and
 * sets title and hint according to the type constant. Showing it dims the activity window to 0.7;
 * dismissing it restores 1 and unbinds the views. When the grid reports input finished, the
 * listener gets the text and the popup closes itself.
 */
package com.pelretra.dabai.integral;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class InputPasswordPopWindow extends PopupWindow implements PopupWindow.OnDismissListener, GridPasswordView.OnPasswordChangedListener {

    private Activity context;
    private OnCompleteListener onCompleteListener;
    private Unbinder bind;

    /**
     * Values for the constructor's type argument; initView picks the title and hint pair from
     * them.
     */
    public final static int TYPE_SETTING_PWD = 0;
    public final static int TYPE_WHITDRAW = 1;
    /**
     * Any value other than the two constants leaves the title and hint as the layout defines them.
     */
    private int type;

    @BindView(R.id.et_name)
    GridPasswordView etName;

    @BindView(R.id.tv_pop_title)
    TextView tvPopTitle;

    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;

    public InputPasswordPopWindow(Activity context, int width, int height,int type) {
        super(width, height);
        this.type = type;
        this.context = context;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        // On older Android versions a popup with no background ignores outside touches, so this
        // empty drawable lets setOutsideTouchable dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.input_passwrod_layout_pop, null);
        // Binding must come before the listener is set and before initView, since both use bound
        // fields that are null until now.
        bind = ButterKnife.bind(this,view);
        etName.setOnPasswordChangedListener(this);
        setContentView(view);
        initView();
    }

    private void initView() {
        switch (type){
            case TYPE_SETTING_PWD:{
                tvPopTitle.setText("设置");
                tvHintTitle.setText("请设置提现密码");
                break;
            }
            case TYPE_WHITDRAW:{
                tvPopTitle.setText("提现");
                tvHintTitle.setText("请输入提现密码");
                break;
            }
        }
    }

    @Override
    public void onDismiss() {
        // After this the bound fields are cleared, so the views can no longer be reached through
        // them.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        if (onCompleteListener != null) {
            onCompleteListener.getContent(psw);
        }
        // Dismissing here also runs onDismiss, which restores the window brightness and unbinds.
        dismiss();
    }

    public interface OnCompleteListener {
        void getContent(String content);
    }

}
