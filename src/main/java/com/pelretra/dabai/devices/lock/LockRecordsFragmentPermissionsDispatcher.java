/*
 * Places the SOS call behind the CALL_PHONE runtime permission for LockRecordsFragment.
 * callPoliceWithCheck dials straight away when the permission is held, and otherwise requests it
 * with code 8. The fragment forwards results to onRequestPermissionsResult, which dials on grant.
 * On refusal it calls callDeniedNever when no rationale should be shown, otherwise callDenied.
 * Other request codes are ignored.
 */
package com.pelretra.dabai.devices.lock;

import permissions.dispatcher.PermissionUtils;

final class LockRecordsFragmentPermissionsDispatcher {
  /**
   * Must match the code used in requestPermissions, or the reply falls through to default.
   */
  private static final int REQUEST_CALLPOLICE = 8;

  private static final String[] PERMISSION_CALLPOLICE = new String[]{"android.permission.CALL_PHONE"};

  private LockRecordsFragmentPermissionsDispatcher() {
  }

  static void callPoliceWithCheck(LockRecordsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPOLICE)) {
      target.callPolice();
    } else {
      target.requestPermissions(PERMISSION_CALLPOLICE, REQUEST_CALLPOLICE);
    }
  }

  static void onRequestPermissionsResult(LockRecordsFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPOLICE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPolice();
        } else {
          // False after a refusal usually means the user chose not to be asked again.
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
