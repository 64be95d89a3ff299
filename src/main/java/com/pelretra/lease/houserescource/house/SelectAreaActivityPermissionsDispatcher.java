/*
 * Gates the QR scan behind the CAMERA permission. arrowPermissionWithCheck runs the scan at once
 * when the permission is held, and otherwise requests it with code 21. onRequestPermissionsResult,
 * called from the activity, then maps the answer to arrowPermission, disArrowPermission or
 * disArrowPermissionNever.
 */
package com.pelretra.lease.houserescource.house;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectAreaActivityPermissionsDispatcher {
    private static final int REQUEST_ARROWPERMISSION = 21;

    private static final String[] PERMISSION_ARROWPERMISSION = new String[]{"android.permission.CAMERA"};

    private SelectAreaActivityPermissionsDispatcher() {
    }

    static void arrowPermissionWithCheck(SelectAreaActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARROWPERMISSION)) {
            target.arrowPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ARROWPERMISSION, REQUEST_ARROWPERMISSION);
        }
    }

    static void onRequestPermissionsResult(SelectAreaActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ARROWPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.arrowPermission();
                } else {
                    // After a denial, no rationale means the system will not ask the user again,
                    // so the "Never" callback is used.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWPERMISSION)) {
                        target.disArrowPermissionNever();
                    } else {
                        target.disArrowPermission();
                    }
                }
                break;
            default:
                break;
        }
    }


}
