package com.pelretra.esptouch;

import android.content.Context;
import android.text.TextUtils;

import com.pelretra.utils.NetUtil;

public class EspWifiAdminSimple {
    private final Context context;

    public EspWifiAdminSimple(Context context) {
        this.context = context;
    }

    /**
     * The SSID to configure: the given one, or that of the connected Wi-Fi when none is given.
     */
    public String getWifiConnectedSsidAscii(String ssid) {
        // Both null and an empty SSID fall back to the connected network's SSID.
        return TextUtils.isEmpty(ssid) ? NetUtil.getWifiConnectedSsid(context) : ssid;
    }
}
