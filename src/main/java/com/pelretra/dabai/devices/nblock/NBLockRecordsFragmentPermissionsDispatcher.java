/*
 * Runs NBLockRecordsFragment.arrowLocation only while both coarse and fine location permissions
 * are granted. arrowLocationWithCheck calls it at once if they are granted. Otherwise it either
 * shows the fragment's rationale dialog with a request object, or asks the system directly. The
 * fragment must forward its permission results to onRequestPermissionsResult, which completes the
 * flow.
 */
package com.pelretra.dabai.devices.nblock;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NBLockRecordsFragmentPermissionsDispatcher {
  /**
   * Marks the system request so that onRequestPermissionsResult can recognise the reply. Other
   * request codes are ignored there.
   */
  private static final int REQUEST_ARROWLOCATION = 12;

  private static final String[] PERMISSION_ARROWLOCATION = new String[] {
      "android.permission.ACCESS_COARSE_LOCATION",
      "android.permission.ACCESS_FINE_LOCATION"};

  private NBLockRecordsFragmentPermissionsDispatcher() {
  }

  static void arrowLocationWithCheck(NBLockRecordsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ARROWLOCATION)) {
      target.arrowLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWLOCATION)) {
        target.arrowLocationDialog(new ArrowLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(NBLockRecordsFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ARROWLOCATION:
        // A grant runs the action. After a denial, a false rationale flag means the user has
        // chosen not to be asked again, so neverLocation runs. Otherwise deniedLocation runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.arrowLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWLOCATION)) {
            target.neverLocation();
          } else {
            target.deniedLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ArrowLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so an open rationale dialog does not keep a destroyed fragment alive. If the
     * fragment has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<NBLockRecordsFragment> weakTarget;

    private ArrowLocationPermissionRequest(NBLockRecordsFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NBLockRecordsFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }

    @Override
    public void cancel() {
      NBLockRecordsFragment target = weakTarget.get();
      if (target == null) return;
      target.deniedLocation();
    }
  }
}
