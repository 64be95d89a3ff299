/*
 * Shows a popup for editing a user's remark name, pre-filled with the name passed to the
 * constructor. On submit the text is checked for emptiness and then against BanUtil. Only text
 * passing both checks reaches the listener, after which the popup dismisses itself. Showing dims
 * the host activity to 0.7, and dismissal restores it and releases the view bindings.
 */
package com.pelretra.dabai;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.MyToast;
import com.pelretra.utils.BanUtil;
import com.pelretra.utils.ScreenUtil;

/**
 * 修改用户备注
 */
public class RemarkUserPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private Unbinder bind;
    @BindView(R.id.et_name)
    EditText etName;
    private String name;
    private OnCompleteListener onCompleteListener;

    public RemarkUserPopWindow(Activity context, int width, int height, String name) {
        super(width, height);
        this.context = context;
        this.name = name;
        initPop();
    }

    private void initPop() {
        this.setOnDismissListener(this);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        View mView = View.inflate(context, R.layout.remark_user_layout_pop, null);
        bind = ButterKnife.bind(this, mView);
        this.setContentView(mView);
        // etName is only usable after ButterKnife.bind above, so these lines must stay after it.
        etName.setText(name);
        try {
            // Puts the cursor after the last character; a null or empty name skips this.
            if(!TextUtils.isEmpty(name)) {
                etName.setSelection(name.length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String remarkName = etName.getText().toString();
        // Only an empty field is rejected; whitespace such as two spaces passes this check and
        // goes on to the ban check.
        if(TextUtils.isEmpty(remarkName)){
            MyToast.show(context,"请输入文字" , false);
            return;
        }
        boolean ban = BanUtil.isBan(VApplication.getInstance(), remarkName);
        if(ban){
            MyToast.show(context,R.string.text_ban_hint , false);
            return;
        }
        // A failed check returns before here and leaves the popup open for another try.
        if(onCompleteListener != null){
            onCompleteListener.getRemarkName(remarkName);
        }
        dismiss();
    }

    public interface OnCompleteListener{
        void getRemarkName(String remarkName);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener){
        this.onCompleteListener = onCompleteListener;
    }
}
