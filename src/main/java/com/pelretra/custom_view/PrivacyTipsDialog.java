/*
 * Shows a full-width text dialog pinned to the top of the screen that can close itself after a
 * delay with a long failure-style toast. Window placement is set once in the constructor. A
 * main-looper Handler handles one message type (what 0), which the timed overload schedules. The
 * untimed overloads, dismiss and onDismiss remove that message, and Back dismisses the dialog and
 * finishes the host Activity.
 */
package com.pelretra.custom_view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class PrivacyTipsDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView textView;
    /**
     * msg.obj, when set, is the toast text shown after the timed dismiss.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
            String string = (String) msg.obj;
            if (!TextUtils.isEmpty(string))
                MyToast.show(getContext(), string, false,Toast.LENGTH_LONG);
        }
    };
    private View inflate;

    public PrivacyTipsDialog(@NonNull Activity context) {
        this(context, R.style.MyDialog);
    }

    public PrivacyTipsDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        inflate = View.inflate(getContext(), R.layout.tips_dialog_layout, null);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);

        // The window attributes are edited and written back with setAttributes so the changes take
        // effect.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 10; // 新位置X坐标
        // With TOP gravity, the y offset moves the dialog 10 px down from the top edge.
        lp.y = 10; // 新位置Y坐标
        // Width is the display width in pixels taken from the Activity's WindowManager, so the
        // dialog spans the screen.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
    }

    public void showDialog() {
        handler.removeMessages(0);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Clears a pending timeout before updating the text, so a reused timed dialog stays open.
     */
    public void showDialog(String text) {
        handler.removeMessages(0);
        if (textView == null) {
            textView = (TextView) inflate.findViewById(R.id.tvText);
        }
        textView.setText(text);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * E.g. ("Please read", 5000, "") closes after 5 s without a toast; pending messages are not
     * cleared first.
     */
    public void showDialog(String text, long sendMessageDelayed, String notResponse) {
        if (textView == null) {
            textView = (TextView) inflate.findViewById(R.id.tvText);
        }

        textView.setText(text);
        if (!isShowing())
            show();

        Message obtain = handler.obtainMessage(0);
        if (!TextUtils.isEmpty(notResponse)) {
            obtain.obj = notResponse;
        }
        handler.sendMessageDelayed(obtain, sendMessageDelayed);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dialog wraps the Activity in a ContextThemeWrapper for its theme, so the Activity is
            // taken from the base context.
            if (getContext() instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
                if (baseContext instanceof Activity && !((Activity) baseContext).isFinishing()) {
                    dismiss();
                    ((Activity) baseContext).finish();
                    return true;
                }
            } else if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                dismiss();
                ((Activity) getContext()).finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Stops a pending timeout from closing the dialog or toasting after it is gone.
        handler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeMessages(0);
    }
}
