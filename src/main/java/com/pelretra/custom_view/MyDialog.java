/*
 * Shows a dialog with one text view that outside touches cannot close and that can close itself
 * after a delay. A main-looper Handler handles one message type (what 0). When the timed
 * overload's delay elapses, it dismisses the dialog and shows any supplied text as a long
 * failure-style toast. The untimed overloads, dismiss and onDismiss clear pending messages, so an
 * old timeout cannot close a newly shown dialog, and Back dismisses the dialog and finishes the
 * host Activity.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class MyDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView textView;
    /**
     * msg.obj holds the optional toast text; the dismiss() call here also removes any other
     * pending what-0 messages.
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

    public MyDialog(@NonNull Activity context) {
        this(context, R.style.MyDialog);
    }

    public MyDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        inflate = View.inflate(getContext(), R.layout.dialog_layout, null);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    public void showDialog() {
        handler.removeMessages(0);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Clears a pending timeout before updating the text, so reusing a timed dialog keeps it open;
     * tvText is looked up once and cached.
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
     * E.g. ("Loading", 10000, null) closes after 10 s without a toast, since a null or empty
     * notResponse leaves obj null; unlike showDialog(String), pending messages are kept.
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
            // Dialog wraps the Activity in a ContextThemeWrapper for its theme, so the Activity
            // comes from the base context.
            if (getContext() instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
                if (baseContext instanceof Activity && !((Activity) baseContext).isFinishing()) {
                    // Dismissing before finish() removes the window first; returning true consumes
                    // Back.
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
        // Stops a pending timeout from firing after the dialog is closed.
        handler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeMessages(0);
    }
}
