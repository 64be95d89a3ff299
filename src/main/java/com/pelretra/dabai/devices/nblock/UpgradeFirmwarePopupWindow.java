/*
 * Popup offering a firmware upgrade that the user answers with one of its two buttons; touches
 * outside its view and the back key are consumed, so it cannot be closed by tapping outside or
 * pressing back. The constructors pick between a normal and a must-upgrade layout and fill two
 * text views, content into tv_version and newVersion into tv_hint. Each button dismisses the popup
 * and then calls the registered OperateListener, if any.
 */
package com.pelretra.dabai.devices.nblock;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;

public class UpgradeFirmwarePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    Unbinder bind;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    private Activity context;
    private String content;
    private String newVersion;
    private OperateListener operateListener;

    /**
     * This form always uses the normal layout.
     */
    public UpgradeFirmwarePopupWindow(Activity context, int width, int height, String newVersion, String content) {
        super(width, height);
        this.context = context;
        this.content = content;
        this.newVersion = newVersion;
        initPop(false);
    }

    public UpgradeFirmwarePopupWindow(Activity context, int width, int height, String newVersion, String content, boolean mustUpgrade) {
        super(width, height);
        this.context = context;
        this.content = content;
        this.newVersion = newVersion;
        initPop(mustUpgrade);
    }

    private void initPop(boolean mustUpgradeFirmware) {
        setBackgroundDrawable(null );
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.take_photo_anim);
        View view = null;
        if (mustUpgradeFirmware) {
            view = View.inflate(context, R.layout.firmware_upgrade_layout_pop_must, null);
        } else {
            view = View.inflate(context, R.layout.firmware_upgrade_layout_pop, null);
        }
        bind = ButterKnife.bind(this, view);
        tvVersion.setText(content);
        tvHint.setText(newVersion);

        final View finalView = view;
        // Consumes a down press outside the content view's bounds and any ACTION_OUTSIDE event, so
        // neither reaches the popup's default handling; other touches pass through.
        this.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= finalView.getWidth()) || (y < 0) || (y >= finalView.getHeight()))) {

                    System.out.print("down side ...");
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    System.out.print("out side ...");
                    return true;
                }

                return false;
            }
        });
        setContentView(view);
        // The content view must take focus, also in touch mode, for its key listener to receive
        // the back key.
        getContentView().setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) { //监听手机上返回键
                // Returning true for both the down and up events of that key consumes it, so the
                // popup stays open.
                if (keyCode == 4)
                    return true;
                else
                    return false;
            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // dismiss runs before the callback, so a listener that opens another screen or
                // popup does so after this one is gone.
                dismiss();
                if (operateListener != null) {
                    operateListener.cancel();
                }
                break;
            case R.id.btn_upgrade:
                dismiss();
                if (operateListener != null) {
                    operateListener.upgrade();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    public void addOperateListener(OperateListener operateListener) {
        // Only one listener is kept; a later call replaces it, and with none set the buttons just
        // dismiss.
        this.operateListener = operateListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OperateListener {
        void upgrade();

        void cancel();
    }

}
