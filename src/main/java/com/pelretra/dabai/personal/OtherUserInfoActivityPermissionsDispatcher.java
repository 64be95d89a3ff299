/*
 * Guards the phone call in OtherUserInfoActivity behind the CALL_PHONE permission.
 * arrowCallPhoneWithCheck calls arrowCallPhone at once when the permission is held; otherwise it
 * requests the permission with code 0. The activity forwards the answer to
 * onRequestPermissionsResult, which either places the call or picks a denial handler.
 */
package com.pelretra.dabai.personal;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class OtherUserInfoActivityPermissionsDispatcher {

  private static final int REQUEST_ARROWCALLPHONE = 0;

  private static final String[] PERMISSION_ARROWCALLPHONE = new String[] {Manifest.permission.CALL_PHONE};

  private OtherUserInfoActivityPermissionsDispatcher() {
  }

  static void arrowCallPhoneWithCheck(OtherUserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARROWCALLPHONE)) {
      target.arrowCallPhone();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ARROWCALLPHONE, REQUEST_ARROWCALLPHONE);
    }
  }

  static void onRequestPermissionsResult(OtherUserInfoActivity target, int requestCode,
      int[] grantResults) {
    // Results with any other request code are ignored.
    switch (requestCode) {
      case REQUEST_ARROWCALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.arrowCallPhone();
        } else {
          // After a denial, a false rationale flag means the user chose not to be asked again, so
          // disArrowCallPhoneNever runs; otherwise disArrowCallPhone runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWCALLPHONE)) {
            target.disArrowCallPhoneNever();
          } else {
            target.disArrowCallPhone();
          }
        }
        break;
    }
  }
}
