/*
 * Takes a request from the fragment and, when both location permissions are already held, calls
 * arrowLocation at once. Otherwise it parks the position in a static pending request and asks the
 * system. The fragment must forward its permission result to onRequestPermissionsResult, which
 * runs the parked call on grant or reports the denial to the fragment.
 */
package com.pelretra.dabai.devices;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the location permission check in front of AddNewDeviceFragment.arrowLocation and holds a
 * pending request while the system permission dialog is open.
 */
final class AddNewDeviceFragmentPermissionsDispatcher {
  /**
   * Only a result carrying this code is handled; any other code falls to the default branch and is
   * ignored.
   */
  private static final int REQUEST_ARROWLOCATION = 16;

  private static final String[] PERMISSION_ARROWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Holds the tapped position until the result arrives; cleared after every matching result.
   */
  private static GrantableRequest PENDING_ARROWLOCATION;

  private AddNewDeviceFragmentPermissionsDispatcher() {
  }

  /**
   * Both permissions in the array must already be held; holding only one still takes the request
   * path.
   */
  static void arrowLocationWithCheck(AddNewDeviceFragment target, int position) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ARROWLOCATION)) {
      target.arrowLocation(position);
    } else {
      // The static field holds one request, so a second call before the result arrives replaces
      // the first, and only the later position is used.
      PENDING_ARROWLOCATION = new ArrowLocationPermissionRequest(target, position);
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }
  }

  static void onRequestPermissionsResult(AddNewDeviceFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ARROWLOCATION:
        // The parked call runs only when the grant results verify as granted; if no request is
        // pending, nothing runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ARROWLOCATION != null) {
            PENDING_ARROWLOCATION.grant();
          }
        } else {
          // No rationale after a denial means "don't ask again" was chosen.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWLOCATION)) {
            target.disArrowLocationNever();
          } else {
            target.disArrowLocation();
          }
        }
        PENDING_ARROWLOCATION = null;
        break;
      default:
        break;
    }
  }

  private static final class ArrowLocationPermissionRequest implements GrantableRequest {
    /**
     * Weak so a parked request does not keep a closed fragment alive; each method below returns
     * quietly once the fragment is gone.
     */
    private final WeakReference<AddNewDeviceFragment> weakTarget;

    private final int position;

    private ArrowLocationPermissionRequest(AddNewDeviceFragment target, int position) {
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
    }

    @Override
    public void proceed() {
      AddNewDeviceFragment target = weakTarget.get();
      if (target == null) return;
      // Uses the same code again, so the answer comes back through onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }

    @Override
    public void cancel() {
      AddNewDeviceFragment target = weakTarget.get();
      if (target == null) return;
      target.disArrowLocation();
    }

    @Override
    public void grant() {
      AddNewDeviceFragment target = weakTarget.get();
      if (target == null) return;
      target.arrowLocation(position);
    }
  }
}
