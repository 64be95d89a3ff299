/*
 * Gates arrowLocation behind the fine and coarse location permissions. If both are held, the call
 * goes straight through; otherwise the tap position is parked in a static pending request and the
 * system prompt is shown. The activity forwards its permission result to
 * onRequestPermissionsResult, which either replays the pending call or reports the denial, and
 * then clears the pending slot.
 */
package com.pelretra.dabai.devices;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class AddNewDeviceActivityPermissionsDispatcher {

  /**
   * This request code is matched in onRequestPermissionsResult; results with any other code are
   * ignored.
   */
  private static final int REQUEST_ARROWLOCATION = 15;

  private static final String[] PERMISSION_ARROWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Holds at most one request; a second tap before the result arrives replaces the first.
   */
  private static GrantableRequest PENDING_ARROWLOCATION;

  private AddNewDeviceActivityPermissionsDispatcher() {
  }

  static void arrowLocationWithCheck(AddNewDeviceActivity target, int position) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARROWLOCATION)) {
      target.arrowLocation(position);
    } else {
      PENDING_ARROWLOCATION = new ArrowLocationPermissionRequest(target, position);
        ActivityCompat.requestPermissions(target, PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }
  }

  static void onRequestPermissionsResult(AddNewDeviceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ARROWLOCATION:
        // Requires every entry in grantResults to be granted, so a partial grant counts as a
        // denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ARROWLOCATION != null) {
            PENDING_ARROWLOCATION.grant();
          }
        } else  {
          // If there is no rationale to show after a denial, the prompt will not appear again, so
          // the "never" callback runs.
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
     * Kept weak so that a request left pending does not keep a finished activity in memory; each
     * method does nothing once the reference is cleared.
     */
    private final WeakReference<AddNewDeviceActivity> weakTarget;

    private final int position;

    private ArrowLocationPermissionRequest(AddNewDeviceActivity target, int position) {
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
    }

    @Override
    public void proceed() {
      AddNewDeviceActivity target = weakTarget.get();
      if (target == null) return;
        ActivityCompat.requestPermissions(target, PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }

    @Override
    public void cancel() {
      AddNewDeviceActivity target = weakTarget.get();
      if (target == null) return;
      target.disArrowLocation();
    }

    @Override
    public void grant() {
        AddNewDeviceActivity target = weakTarget.get();
      if (target == null) return;
      target.arrowLocation(position);
    }
  }
}
