/*
 * Guards the fragment's callPolice behind the CALL_PHONE permission: calls at once when it is
 * held, otherwise requests it with code 11 and routes the answer.
 */
package com.pelretra.dabai.devices.gate;

import permissions.dispatcher.PermissionUtils;

final class NBGateRecodesFragmentPermissionsDispatcher {
    private static final int REQUEST_CALLPOLICE = 11;

    private static final String[] PERMISSION_CALLPOLICE = {"android.permission.CALL_PHONE"};

    private NBGateRecodesFragmentPermissionsDispatcher() {
    }

    static void callPoliceWithCheck(NBGateRecodesFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPOLICE)) {
            target.callPolice();
        } else {
            // The answer returns through the fragment's onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_CALLPOLICE, REQUEST_CALLPOLICE);
        }
    }

    static void onRequestPermissionsResult(NBGateRecodesFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPOLICE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPolice();
                } else {
                    // A refusal with no rationale to show counts as never-ask-again and goes to
                    // callDeniedNever; otherwise callDenied.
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
