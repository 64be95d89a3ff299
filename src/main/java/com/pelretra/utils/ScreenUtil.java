/*
 * Dims a window through its alpha and reads the status and navigation bar heights from the system
 * dimen resources. It also converts dp to px and gives the screen width.
 */
package com.pelretra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 屏幕尺寸与窗口相关工具类
 */
public class ScreenUtil {

    /**
     * 设置窗口背景透明度，弹窗显示时变暗，关闭时恢复1
     */
    public static void blackWindow(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The changed alpha takes effect only once the attributes are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    /**
     * 导航栏高度（px）
     */
    public static int getDaoHangHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    public static int dp2px(Context context, int dp) {
        // + 0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing dimen gives 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
