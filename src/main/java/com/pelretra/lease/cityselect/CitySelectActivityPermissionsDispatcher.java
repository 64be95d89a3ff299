/*
 * Gates CitySelectActivity's location lookup behind a runtime permission check. When both location
 * permissions are held, it calls arrowLocation directly; otherwise it requests them and routes the
 * result back to the activity.
 */
package com.pelretra.lease.cityselect;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CitySelectActivityPermissionsDispatcher {
    private static final int REQUEST_ARROWLOCATION = 27;

    private static final String[] PERMISSION_ARROWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private CitySelectActivityPermissionsDispatcher() {
    }

    /**
     * Every location request from the activity passes through here, both at startup and from the
     * picker's locate action.
     */
    static void arrowLocationWithCheck(CitySelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARROWLOCATION)) {
            target.arrowLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
        }
    }

    static void onRequestPermissionsResult(CitySelectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ARROWLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.arrowLocation();
                } else {
                    // After a denial, a false rationale flag means the system will not show the
                    // request again, so the never-ask handler runs; otherwise the plain denial
                    // handler runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWLOCATION)) {
                        target.disArrowLocationNever();
                    } else {
                        target.disArrowLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
