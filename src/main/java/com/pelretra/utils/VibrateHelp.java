package com.pelretra.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 控制震动的帮助类
 */
public class VibrateHelp {

    /**
     * Holds the last vibrator obtained so stop can cancel it; stop does nothing before either
     * vibrate method has run.
     */
    private static Vibrator vibrator;

    /**
     * 调用手机内置震动--------------------单次简单调用
     *
     * @param context 上下文
     * @param ms      震动事件 毫秒值
     */
    public static void vSimple(Context context, int ms) {
        if (context == null) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A new call replaces any vibration still running.
            vibrator.vibrate(ms);//震动一次 如果多个只用最后一个震动
        }
    }

    /**
     * 复杂震动调用
     *
     * @param context 上下文
     * @param pattern 震动的数组
     * @param repeat  重复问题
     */
    public static void vComplicated(Context context, long[] pattern, int repeat) {
        // Unlike vSimple, a null context or missing vibrator service throws here.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // repeat is an index into pattern to loop from, or -1 to play once.
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 停止震动 需要先在AppManifest中添加系统权限
     */
    public static void stop(){
        if (vibrator!=null) {
            vibrator.cancel();
        }
    }
}
