/*
 * Shows a modal message dialog with an optional call button that opens the phone dialer for a
 * number supplied with the message. A main-looper Handler carries one kind of message (what 0).
 * When the delay set by the timed overload elapses, that message dismisses the dialog and may show
 * a failure-style long toast. Every other showDialog overload clears that message first, and
 * dismiss and onDismiss clear it too. The Back key dismisses the dialog and finishes the host
 * Activity, and views from the inflated layout are looked up lazily and cached.
 */
package com.pelretra.custom_view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelretra.log.LgUtil;

public class JPushMessageDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Number dialled by the call button; it keeps its previous value when a later showDialog
     * passes no phone.
     */
    private String JPushPhone = "";
    /**
     * Bound to the main looper, so the delayed dismiss and toast run on the UI thread; msg.obj,
     * when set, is the toast text, and a message without it only dismisses.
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
    private TextView textView;
    private TextView tv_title;
    private String[] permissions = {Manifest.permission.CALL_PHONE};

    public JPushMessageDialog(@NonNull Activity context) {
        this(context, R.style.MyDialog);
    }

    public JPushMessageDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        inflate = View.inflate(getContext(), R.layout.jpush_dialog_layout, null);
        setContentView(inflate);
        // Touches outside do not close the dialog; only the buttons, Back or the timeout do.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        // This button only closes the dialog.
        inflate.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.btn_upgrade_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //        拨打电话需要动态授权
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When CALL_PHONE is not yet granted, this click only asks for it with request
                    // code 1 and does not dial; once granted, a click dials JPushPhone.
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);

                } else {
                    callPhone(context, JPushPhone);
                }
            }

        });
    }

    /**
     * ACTION_DIAL opens the dialer pre-filled with tel:<phone>; any exception from starting it,
     * such as no app handling the intent, is only logged.
     */
    private void callPhone(Activity activity, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            LgUtil.e("JPushMessageDialog", "goCall:" + e.getLocalizedMessage());
        }
    }

    public void showDialog() {
        handler.removeMessages(0);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * A null or empty phone hides the call button, otherwise the number is stored and the button
     * shown; e.g. ("Call us", "") hides the button while JPushPhone still holds the last number.
     */
    public void showDialog(String text, String phone) {
        handler.removeMessages(0);
        if (phone == null || phone.equals("")) {
            inflate.findViewById(R.id.btn_upgrade_phone).setVisibility(View.GONE);
        } else {
            JPushPhone = phone;
            inflate.findViewById(R.id.btn_upgrade_phone).setVisibility(View.VISIBLE);
        }
        if (textView == null) {
            textView = (TextView) inflate.findViewById(R.id.tvText);
        }
        textView.setText(text);

        if (!isShowing()) {
            // Exceptions from show(), such as when the host window can no longer accept a dialog,
            // are swallowed so the caller carries on.
            try {
                show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Always hides the call button and sets text2 as the title above the message text.
     */
    public void showDialog(String text, String text2, String phone, int num) {
        handler.removeMessages(0);
        inflate.findViewById(R.id.btn_upgrade_phone).setVisibility(View.GONE);
        if (textView == null) {
            textView = (TextView) inflate.findViewById(R.id.tvText);
        }
        if (tv_title == null) {
            tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        }
        textView.setText(text);
        tv_title.setText(text2);

        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows text and schedules a what-0 message after sendMessageDelayed ms; e.g. ("Connecting",
     * 8000, "Timed out") closes the dialog after 8 s and toasts "Timed out". Pending messages are
     * not removed first, so an earlier timer still fires at its own time.
     */
    public void showDialog(String text, long sendMessageDelayed, String notResponse) {
        if (textView == null) {
            textView = (TextView) inflate.findViewById(R.id.tvText);
        }

        textView.setText(text);
        if (!isShowing())
            try {
                show();
            } catch (Exception e) {
            }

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
            // found through the base context.
            if (getContext() instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
                if (baseContext instanceof Activity && !((Activity) baseContext).isFinishing()) {
                    // The dialog is dismissed before finish() so its window goes while the
                    // Activity still exists; returning true consumes Back.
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
        // Other keys, and Back when no unfinished Activity is found, get the default Dialog
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Cancels any pending timeout so it cannot dismiss again or toast after the dialog has
        // closed.
        handler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeMessages(0);
    }

    /**
     * Returns true as soon as any listed permission is denied, and false for an empty array.
     */
    public boolean lacksPermissions(Context mContexts, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }

        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(Context mContexts, String permission) {
        // Only an explicit PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
