/*
 * Shows a logout confirmation popup and forwards its cancel and confirm buttons to a
 * caller-supplied listener. Neither click dismisses the popup, so the listener decides that.
 * Showing it dims the host activity to 0.7 through ScreenUtil, and dismissal restores full
 * brightness and releases the ButterKnife bindings made in initPop.
 */
package com.pelretra.dabai;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.utils.ScreenUtil;

/**
 * 退出登录
 */
public class LogoutPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private Unbinder bind;
    private OnOperateListener onOperateListener;

    public LogoutPopWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        this.setOnDismissListener(this);
        this.setFocusable(true);
        // A background drawable is set along with outside touch so that tapping outside the popup
        // dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        View mView = View.inflate(context, R.layout.logout_layout_pop, null);
        bind = ButterKnife.bind(this, mView);
        this.setContentView(mView);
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

    /**
     * 操作事件
     */
    public interface OnOperateListener {
        void onCancel();
        void logout();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * Both buttons route here and the view id picks the callback; with no listener set, a click
     * does nothing.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if(onOperateListener != null){
                    onOperateListener.onCancel();
                }
                break;
            case R.id.btn_unbind:
                if(onOperateListener != null){
                    onOperateListener.logout();
                }
                break;
        }
    }
}
