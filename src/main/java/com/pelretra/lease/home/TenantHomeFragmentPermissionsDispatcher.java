/*
 * Routes location permission handling for TenantHomeFragment: arrowLocationWithCheck starts
 * location when both permissions are held, otherwise requests them under code 20. The fragment
 * forwards results to onRequestPermissionsResult, which calls arrowLocation on grant,
 * disArrowLocationNever when no rationale would be shown, and disArrowLocation otherwise.
 */
package com.pelretra.lease.home;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class TenantHomeFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_ARROWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_ARROWLOCATION = 20;

  private TenantHomeFragmentPermissionsDispatcher() {
  }

  static void arrowLocationWithCheck(@NonNull TenantHomeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ARROWLOCATION)) {
      target.arrowLocation();
    } else {
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull TenantHomeFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ARROWLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.arrowLocation();
        } else {
          // After a denial, no rationale means the user chose not to be asked again.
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
