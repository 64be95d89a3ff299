/*
 * Reads the app's own package name and its version name through the Context and its
 * PackageManager.
 */
package com.pelretra.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 版本名，获取失败返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 request no optional PackageInfo sections; versionName is part of the basic
            // record.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
