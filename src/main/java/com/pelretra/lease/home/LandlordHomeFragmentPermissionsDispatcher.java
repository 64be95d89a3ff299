/*
 * Runs LandlordHomeFragment.arrowLocation only when both location permissions are held. If they
 * are already granted, the call runs at once. Otherwise the location type is parked in a static
 * pending request and the system dialog opens. The fragment must forward its permission result to
 * onRequestPermissionsResult. There, a full grant replays the parked call, and a denial is
 * reported as either a plain refusal or a "don't ask again" refusal.
 */
package com.pelretra.lease.home;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the location permission check in front of LandlordHomeFragment.arrowLocation and holds a
 * pending request while the system permission dialog is open.
 */
final class LandlordHomeFragmentPermissionsDispatcher {
  /**
   * Only results carrying this code are handled; any other code falls to the default branch and is
   * ignored.
   */
  private static final int REQUEST_ARROWLOCATION = 21;

  private static final String[] PERMISSION_ARROWLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Holds the location type until the result arrives; cleared after every matching result.
   */
  private static GrantableRequest PENDING_ARROWLOCATION;

  private LandlordHomeFragmentPermissionsDispatcher() {
  }

  static void arrowLocationWithCheck(LandlordHomeFragment target, int type) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ARROWLOCATION)) {
      target.arrowLocation(type);
    } else {
      // There is a single static slot, so a second call made before the result arrives replaces
      // the first type.
      PENDING_ARROWLOCATION = new ArrowLocationPermissionRequest(target, type);
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }
  }

  static void onRequestPermissionsResult(LandlordHomeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ARROWLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // The slot is empty when no request from this class is waiting, so a grant then does
          // nothing.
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
        // The slot is cleared on grant and on denial alike, so a later result cannot replay an old
        // type.
        PENDING_ARROWLOCATION = null;
        break;
      default:
        break;
    }
  }

  private static final class ArrowLocationPermissionRequest implements GrantableRequest {
    /**
     * The reference is weak so a waiting request does not keep a destroyed fragment alive; each
     * method below does nothing once the fragment is gone.
     */
    private final WeakReference<LandlordHomeFragment> weakTarget;

    private final int type;

    private ArrowLocationPermissionRequest(LandlordHomeFragment target, int type) {
      this.weakTarget = new WeakReference<>(target);
      this.type = type;
    }

    @Override
    public void proceed() {
      LandlordHomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ARROWLOCATION, REQUEST_ARROWLOCATION);
    }

    @Override
    public void cancel() {
      LandlordHomeFragment target = weakTarget.get();
      if (target == null) return;
      target.disArrowLocation();
    }

    @Override
    public void grant() {
      LandlordHomeFragment target = weakTarget.get();
      if (target == null) return;
      target.arrowLocation(type);
    }
  }
}
