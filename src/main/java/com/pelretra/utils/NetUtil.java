/*
 * Asks ConnectivityManager whether the active network is connected and WifiManager for the current
 * SSID. It returns false or "" when a service or its info is unavailable.
 */
package com.pelretra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具类
 */
public class NetUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetWorkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的WiFi名称，未连接或无法获取时返回空字符串
     */
    public static String getWifiConnectedSsid(Context context) {
        // The application context is used for WIFI_SERVICE, since a WifiManager taken from an
        // activity context can hold that activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wm == null ? null : wm.getConnectionInfo().getSSID();
        // Android reports "<unknown ssid>" when the name cannot be read, for example without
        // location permission, and that is treated like no connection.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // A readable SSID comes wrapped in quotes, so "\"Home\"" becomes Home. length > 1 keeps a
        // lone quote from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
