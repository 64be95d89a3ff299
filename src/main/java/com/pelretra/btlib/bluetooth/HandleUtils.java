/*
 * Lazily creates one Handler on the main looper and shares it, so work posted to it runs on the
 * main thread.
 */
package com.pelretra.btlib.bluetooth;

import android.os.Handler;
import android.os.Looper;

public class HandleUtils {
    private static Handler handler = null;

    public static Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
