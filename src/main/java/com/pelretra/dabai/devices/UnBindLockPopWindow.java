/*
 * Shows a confirmation for unbinding a device and forwards its two button taps to an
 * OnOperateListener. While shown, it dims the host activity's window, and it restores the window
 * on dismiss. The ButterKnife binding is made when the popup is built and released in onDismiss.
 */
package com.pelretra.dabai.devices;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 解绑设备确认弹出层
 */
public class UnBindLockPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Host activity, used both to inflate the layout and as the window whose brightness is
     * changed.
     */
    private Activity context;
    private Unbinder bind;
    private OnOperateListener onOperateListener;

    public UnBindLockPopWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.unbind_lock_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
    }

    @Override
    public void onDismiss() {
        // Releases the view bindings made in initPop.
        bind.unbind();
        // 1f undoes the 0.7f dimming applied in showAtLocation.
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The window is dimmed only after the popup is shown.
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
    }

    /**
     * Neither button dismisses the popup; the listener does.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_unbind})
    public void onViewClicked(View view) {
        // Without a listener both buttons do nothing and the popup stays open.
        if (onOperateListener == null) {
            return;
        }
        if (view.getId() == R.id.btn_unbind) {
            onOperateListener.onUnbind();
        } else {
            onOperateListener.onCancel();
        }
    }

    /**
     * Implemented by the caller, which decides whether to dismiss the popup.
     */
    public interface OnOperateListener {
        void onCancel();

        void onUnbind();
    }
}
