/*
 * Runs the fragment's SOS call behind the CALL_PHONE runtime permission: it checks the permission,
 * requests it if missing, then routes the user's answer.
 */
package com.pelretra.dabai.devices.nbsmoke;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"WeakerAccess","deprecation"})
final class NBSmokeRecordsFragmentPermissionsDispatcher {
  // The request code that onRequestPermissionsResult matches to recognize this permission request;
  // any other code is ignored.
  private static final int REQUEST_CALLPOLICE = 3;

  private static final String[] PERMISSION_CALLPOLICE = new String[]{"android.permission.CALL_PHONE"};

  private NBSmokeRecordsFragmentPermissionsDispatcher() {
  }

  static void callPoliceWithCheck(NBSmokeRecordsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPOLICE)) {
      target.callPolice();
    } else {
      target.requestPermissions(PERMISSION_CALLPOLICE, REQUEST_CALLPOLICE);
    }
  }

  static void onRequestPermissionsResult(NBSmokeRecordsFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPOLICE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPolice();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPOLICE)){
          target.callDeniedNever();
        } else {
          target.callDenied();
        }
        break;
      default:
        break;
    }
  }
}
