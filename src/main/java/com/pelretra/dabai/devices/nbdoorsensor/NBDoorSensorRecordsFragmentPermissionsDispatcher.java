package com.pelretra.dabai.devices.nbdoorsensor;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Handles the runtime CALL_PHONE check and the request result for
 * NBDoorSensorRecordsFragment.callPolice.
 */
final class NBDoorSensorRecordsFragmentPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored.
     */
    private static final int REQUEST_CALLPOLICE = 5;

    private static final String[] PERMISSION_CALLPOLICE = new String[]{"android.permission.CALL_PHONE"};

    private NBDoorSensorRecordsFragmentPermissionsDispatcher() {
    }

    static void callPoliceWithCheck(@NonNull NBDoorSensorRecordsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPOLICE)) {
            target.callPolice();
        } else {
            // The request goes through the fragment so that the fragment's
            // onRequestPermissionsResult receives the result.
            target.requestPermissions( PERMISSION_CALLPOLICE, REQUEST_CALLPOLICE);
        }
    }

    static void onRequestPermissionsResult(@NonNull NBDoorSensorRecordsFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPOLICE:
                // The call is placed only when every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPolice();
                } else {
                    // If no rationale should be shown after a denial, the user chose not to be
                    // asked again, so the never-ask handler runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPOLICE)) {
                        target.callDeniedNever();
                    } else {
                        target.callDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
