/*
 * A popup that asks the user to confirm a remote door unlock. It dims the host activity while it
 * is shown through showAtLocation, and brings the brightness back when it is dismissed. Its
 * content view is bound with ButterKnife when it is built and unbound on dismiss. The two button
 * clicks are passed to an optional OnOperateListener.
 */
package com.pelretra.dabai.devices;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 远程开门弹出层
 *
 */

public class RemoteUnlockPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * The view binding made in initPop, released in onDismiss.
     */
    private Unbinder bind;

    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;

    /**
     * The host activity, used to inflate the layout, read the hint string and dim or restore its
     * window.
     */
    private Activity context;

    public RemoteUnlockPopWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // With the popup focusable, a background drawable set and outside touches enabled, a tap
        // outside the popup dismisses it.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.lock_remote_open_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        // The hint resource is parsed as HTML so that markup in it is shown as styled text.
        Spanned htmlText = Html.fromHtml(context.getString(R.string.text_remote_open_hint));
        tvHintTitle.setText(htmlText);
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        // Sets the window brightness back to 1, undoing the 0.7 dim from showAtLocation.
        ScreenUtil.blackWindow(context, 1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show method dims the window; other show calls leave the background bright.
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The popup does not dismiss itself on either button; the listener must do that.
                // With no listener set, clicks do nothing.
                if (onOperateListener != null)
                    onOperateListener.onCancel();
                break;
            case R.id.btn_unbind:
                if (onOperateListener != null)
                    onOperateListener.onUnbind();
                break;
        }
    }

    /**
     * Null until setOnOperateListener is called.
     */
    private OnOperateListener onOperateListener;

    public interface OnOperateListener {
        //打开门锁
        void onUnbind();

        //当点击取消时
        void onCancel();
    }
}
