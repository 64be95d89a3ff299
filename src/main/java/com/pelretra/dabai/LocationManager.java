/*
 * Holds one AMap location client for the whole process behind a lazily created singleton, so
 * callers set options and a listener and then start and stop updates on that shared client. The
 * first getInstance call stores its Context in a static field that the private constructor reads,
 * and later calls ignore their argument. If building the client throws, it stays null and every
 * other method does nothing.
 */
package com.pelretra.dabai;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelretra.log.LgUtil;

public class LocationManager {
    private static final String TAG = "LocationManager";
    private static volatile LocationManager mInstance;
    /**
     * Written only by the first getInstance call, just before the constructor reads it.
     */
    private static Context context;
    private AMapLocationClient mLocationClient;


    private LocationManager() {

        try {
            mLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Double-checked locking on the volatile instance ensures only one client is built, even when
     * threads race on the first call.
     */
    public static LocationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationManager.class) {
                if (mInstance == null) {
                    LocationManager.context = context;
                    mInstance = new LocationManager();
                }
            }
        }
        return mInstance;
    }

    public void setClientOption(AMapLocationClientOption option) {
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(option);
        }
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        if (mLocationClient != null) {
            mLocationClient.setLocationListener(locationListener);
        }
    }

    public void removeLocationListener(AMapLocationListener locationListener) {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
        }
    }

    public void start() {
        if (mLocationClient != null) {
            LgUtil.i(TAG, "start");
            mLocationClient.startLocation();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            LgUtil.i(TAG, "stop");
            mLocationClient.stopLocation();
        }
    }
}
