/*
 * Checks the CALL_PHONE permission before the fragment dials and requests it when missing. It then
 * maps the permission result back to the fragment's callPolice, callDenied or callDeniedNever.
 */
package com.pelretra.dabai.devices.sensor;

import permissions.dispatcher.PermissionUtils;

final class SensorRecordsFragmentPermissionsDispatcher {
  /**
   * This request code ties a permission result back to this request; results with any other code
   * are ignored.
   */
  private static final int REQUEST_CALLPOLICE = 10;

  private static final String[] PERMISSION_CALLPOLICE = new String[]{"android.permission.CALL_PHONE"};

  private SensorRecordsFragmentPermissionsDispatcher() {
  }

  static void callPoliceWithCheck(SensorRecordsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPOLICE)) {
      target.callPolice();
    } else {
        target.requestPermissions(PERMISSION_CALLPOLICE, REQUEST_CALLPOLICE);
      
    }
  }

  static void onRequestPermissionsResult(SensorRecordsFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPOLICE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPolice();
        } else {
            // If no rationale should be shown after a denial, the user has blocked further
            // prompts, so the permanent-denial callback runs.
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
