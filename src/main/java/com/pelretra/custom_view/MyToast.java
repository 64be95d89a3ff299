/*
 * Shows a toast centred on screen, built from a custom layout with a smiling or crying icon chosen
 * by a success flag and a message text. All overloads share one static Toast. It is created once
 * from the application context with centre gravity, and each call then gives it a fresh view and
 * duration and shows it. The Fragment overloads take the context from the fragment's Activity and
 * do nothing while there is none.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class MyToast {
    /**
     * Shared by every overload and caller; null until the first show.
     */
    static Toast toast;

    /**
     * 封装吐司弹出窗
     */
    public static void show(@NonNull Context mSettingActivity, String messages, boolean isForSuccess) {
        // 自变量为设置toast.XML对象，也就是设置toast的布局样式
        View inflate = View.inflate(mSettingActivity.getApplicationContext(), R.layout.toast_layout, null);
        // 通过toast布局文件获取ImageView控件对象，并按结果设置成笑脸或哭脸
        ImageView animator_view = (ImageView) inflate.findViewById(R.id.animator_view);
        // true picks the smiling drawable, false the crying one.
        if (isForSuccess) {
            animator_view.setImageResource(R.drawable.smiling);
        } else {
            animator_view.setImageResource(R.drawable.crying_icon);
        }
        // 通过toast布局文件获取TextView控件对象，并设置成传入的文字
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvText.setText(messages);

        // Gravity is set only when the Toast is created; every overload uses the same centre
        // gravity, so it stays valid for later calls.
        if (toast == null) {
            // The application context keeps the static Toast from holding a reference to an
            // Activity.
            toast = new Toast(mSettingActivity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);// 控制toast显示在正中间
        }
        // Duration is reset on each call, so a LENGTH_LONG set by a duration overload does not
        // carry over to this one.
        toast.setDuration(Toast.LENGTH_SHORT);// 设置toast的显示时长
        toast.setView(inflate);// 设置toast的布局
        toast.show();// 显示toast

    }

    /**
     * 封装吐司弹出窗
     */
    public static void show(@NonNull Fragment fragment, String messages, boolean isForSuccess) {
        // Returns silently for a null fragment or one not attached to an Activity.
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }

        Context mSettingActivity = fragment.getActivity();
        // 自变量为设置toast.XML对象，也就是设置toast的布局样式
        View inflate = View.inflate(mSettingActivity.getApplicationContext(), R.layout.toast_layout, null);
        // 通过toast布局文件获取ImageView控件对象，并按结果设置成笑脸或哭脸
        ImageView animator_view = (ImageView) inflate.findViewById(R.id.animator_view);
        if (isForSuccess) {
            animator_view.setImageResource(R.drawable.smiling);
        } else {
            animator_view.setImageResource(R.drawable.crying_icon);
        }
        // 通过toast布局文件获取TextView控件对象，并设置成传入的文字
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvText.setText(messages);

        if (toast == null) {
            toast = new Toast(mSettingActivity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);// 控制toast显示在正中间
        }
        toast.setDuration(Toast.LENGTH_SHORT);// 设置toast的显示时长
        toast.setView(inflate);// 设置toast的布局
        toast.show();// 显示toast

    }

    /**
     * 封装吐司弹出窗
     */
    public static void show(@NonNull Context mSettingActivity, String messages, boolean isForSuccess, int duration) {
        // 自变量为设置toast.XML对象，也就是设置toast的布局样式
        View inflate = View.inflate(mSettingActivity.getApplicationContext(), R.layout.toast_layout, null);
        // 通过toast布局文件获取ImageView控件对象，并按结果设置成笑脸或哭脸
        ImageView animator_view = (ImageView) inflate.findViewById(R.id.animator_view);
        if (isForSuccess) {
            animator_view.setImageResource(R.drawable.smiling);
        } else {
            animator_view.setImageResource(R.drawable.crying_icon);
        }
        // 通过toast布局文件获取TextView控件对象，并设置成传入的文字
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvText.setText(messages);

        if (toast == null) {
            toast = new Toast(mSettingActivity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);// 控制toast显示在正中间
        }
        // duration is passed straight to Toast, which takes LENGTH_SHORT or LENGTH_LONG.
        toast.setDuration(duration);// 设置toast的显示时长
        toast.setView(inflate);// 设置toast的布局
        toast.show();// 显示toast

    }

    /**
     * 封装吐司弹出窗
     */
    public static void show(@NonNull Fragment fragment, String messages, boolean isForSuccess, int duration) {
        // Returns silently for a null fragment or one not attached to an Activity.
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }

        Context mSettingActivity = fragment.getActivity();
        // 自变量为设置toast.XML对象，也就是设置toast的布局样式
        View inflate = View.inflate(mSettingActivity.getApplicationContext(), R.layout.toast_layout, null);
        // 通过toast布局文件获取ImageView控件对象，并按结果设置成笑脸或哭脸
        ImageView animator_view = (ImageView) inflate.findViewById(R.id.animator_view);
        if (isForSuccess) {
            animator_view.setImageResource(R.drawable.smiling);
        } else {
            animator_view.setImageResource(R.drawable.crying_icon);
        }
        // 通过toast布局文件获取TextView控件对象，并设置成传入的文字
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvText.setText(messages);

        if (toast == null) {
            toast = new Toast(mSettingActivity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);// 控制toast显示在正中间
        }
        toast.setDuration(duration);// 设置toast的显示时长
        toast.setView(inflate);// 设置toast的布局
        toast.show();// 显示toast

    }

    /**
     * Resolves textId through the application context's resources, so it must be a string resource
     * id.
     */
    public static void show(@NonNull Context mSettingActivity, int textId, boolean isForSuccess) {
        View inflate = View.inflate(mSettingActivity.getApplicationContext(), R.layout.toast_layout, null);
        ImageView animator_view = (ImageView) inflate.findViewById(R.id.animator_view);
        if (isForSuccess) {
            animator_view.setImageResource(R.drawable.smiling);
        } else {
            animator_view.setImageResource(R.drawable.crying_icon);
        }
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);

        tvText.setText(mSettingActivity.getApplicationContext().getString(textId));
        if (toast == null) {
            toast = new Toast(mSettingActivity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        toast.show();
    }
}
