/*
 * Checks CALL_PHONE for UserSettingActivity. enableCallWithCheck calls enableCall when the
 * permission is held, or requests it with code 16. The activity forwards results here, and each
 * result leads to enableCall, neverDisableCall or disableCall.
 */
package com.pelretra.lease.personal;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserSettingActivityPermissionsDispatcher {
    /**
     * Only results carrying this code are handled. Every other request code is ignored.
     */
    private static final int REQUEST_ENABLECALL = 16;

    private static final String[] PERMISSION_ENABLECALL = new String[]{"android.permission.CALL_PHONE"};

    private UserSettingActivityPermissionsDispatcher() {
    }

    static void enableCallWithCheck(UserSettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLECALL)) {
            target.enableCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ENABLECALL, REQUEST_ENABLECALL);
        }
    }

    static void onRequestPermissionsResult(UserSettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ENABLECALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.enableCall();
                } else {
                    // A denial with no rationale to show is treated as a refusal the user won't be
                    // asked about again, so neverDisableCall runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ENABLECALL)) {
                        target.neverDisableCall();
                    } else {
                        target.disableCall();
                    }
                }
                break;
            default:
                break;
        }
    }
}
