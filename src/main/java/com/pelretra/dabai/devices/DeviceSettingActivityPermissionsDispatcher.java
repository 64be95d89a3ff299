/*
 * Runs DeviceSettingActivity.allowCamera only once the camera permission is held.
 * allowCameraWithCheck calls it at once if the permission is already granted, and otherwise
 * requests it with code 4. The activity must pass its permission results to
 * onRequestPermissionsResult, which then calls allowCamera, disallowCameraAsk or disallowCamera.
 */
package com.pelretra.dabai.devices;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DeviceSettingActivityPermissionsDispatcher {
    private static final int REQUEST_ALLOWCAMERA = 4;
    private static final String[] PERMISSION_ALLOWCAMERA = {android.Manifest.permission.CAMERA};

    private DeviceSettingActivityPermissionsDispatcher() {
    }

    static void allowCameraWithCheck(DeviceSettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWCAMERA)) {
            target.allowCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ALLOWCAMERA, REQUEST_ALLOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(DeviceSettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ALLOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.allowCamera();
                } else {
                    // After a denial with no rationale to show, the user has chosen not to be
                    // asked again, so disallowCameraAsk is called; otherwise disallowCamera is
                    // called.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ALLOWCAMERA)) {
                        target.disallowCameraAsk();
                    } else {
                        target.disallowCamera();
                    }
                }
                break;
            default:
                break;
        }
    }
}
