/*
 * Wraps a location tracker so each fix reaches at most one listener with a validity flag, where a
 * fix counts as valid only if both longitude and latitude are strictly positive. Timeouts go to
 * the same listener, and both callbacks do nothing while no listener is set. removeLocationListen
 * clears the listener and then stops listening. isLocationEnabled reads the system location
 * setting: the location mode on API 19 and above, and the allowed-providers string below that.
 */
package com.pelretra.dabai.location;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelretra.dabai.VApplication;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

/**
 * 自定义经纬度定位：
 * 1. 经纬度不大于 0 时,视为无效数据
 * 2. 对外抛出 定位 状态值
 */
public class MyLocationTracker extends LocationTracker {

    private OnLocationListen locationListen;

    public MyLocationTracker(Context context, TrackerSettings settings) {
        super(context, settings);
    }

    @Override
    public void onLocationFound(Location location) {
        // Invalid fixes are still passed on, with the flag false. For example, longitude 0 or any
        // negative value such as -0.1 fails this test.
        if (location.getLongitude() <= 0 || location.getLatitude() <= 0) {
            // 异常数据
            if (locationListen != null) locationListen.onLocationFound(false, location);
        } else {
            if (locationListen != null) locationListen.onLocationFound(true, location);
        }
    }

    @Override
    public void onTimeout() {
        if (locationListen != null) locationListen.onTimeout();
    }

    public void setOnLocationListen(OnLocationListen listener) {
        this.locationListen = listener;
    }

    public void removeLocationListen() {
        locationListen = null;
        stopListening();
    }

    /** 获取定位服务是否开启 */
    public boolean isLocationEnabled() {
        int locationMode;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(VApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
                // A missing setting is reported as disabled by the catch below.
                return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            locationProviders = Settings.Secure.getString(VApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
