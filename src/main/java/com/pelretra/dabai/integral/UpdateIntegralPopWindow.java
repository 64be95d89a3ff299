/*
 * Popup for entering or editing one withdrawal account, which dims the activity while it is shown.
 * The constructor stores the type and the current account and builds the view. Submit passes the
 * trimmed text to the OnCompleteListener and dismisses. onDismiss unbinds the views and restores
 * the window brightness.
 */
package com.pelretra.dabai.integral;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 设置提现账户：type 0 为支付宝账户，1 为微信账户，content 为当前账户
 */
public class UpdateIntegralPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private Unbinder bind;
    private int type;
    private String content;
    private OnCompleteListener onCompleteListener;

    @BindView(R.id.tv_pop_title)
    TextView tvPopTitle;
    @BindView(R.id.et_name)
    EditText etName;

    public UpdateIntegralPopWindow(Activity context, int width, int height, int type, String content) {
        super(width, height);
        this.context = context;
        this.type = type;
        this.content = content;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup, and focusable lets the EditText take keyboard input.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.update_integral_layout_pop, null);
        // The views must be bound before the title and hint are set below. The Unbinder is kept
        // for onDismiss.
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        tvPopTitle.setText(type == 0 ? "支付宝账户" : "微信账户");
        etName.setHint(type == 0 ? "请输入支付宝账户" : "请输入微信账户");
        if (!TextUtils.isEmpty(content)) {
            etName.setText(content);
            // Puts the cursor after the prefilled account.
            etName.setSelection(content.length());
        }
    }

    @Override
    public void onDismiss() {
        // Any dismissal, including a tap outside, ends here and undoes the 0.7 dim set in
        // showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    /**
     * An empty account keeps the popup open with a hint.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String account = etName.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            MyToast.show(context, "请输入账户", false);
            return;
        }
        if (onCompleteListener != null) {
            onCompleteListener.getContent(account);
        }
        // Dismissing last keeps etName bound while it is read above, because onDismiss unbinds the
        // views.
        dismiss();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        void getContent(String content);
    }
}
