/*
 * Gates the camera scan of RealNameAuthActivity on the CAMERA permission. arrowPermissionWithCheck
 * runs the scan at once when the permission is held; otherwise it stores a pending request
 * carrying the side's request code and asks the system under code 25. onRequestPermissionsResult
 * then grants the pending request or reports the denial, telling "don't ask again" apart from a
 * plain refusal. The pending request sits in a single static slot, so a newer request replaces an
 * older one, and it holds the activity only weakly.
 */
package com.pelretra.lease.identity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class RealNameAuthActivityPermissionsDispatcher {

    private RealNameAuthActivityPermissionsDispatcher() {
    }

    /**
     * The activity's onRequestPermissionsResult must forward results here; only this code is acted
     * on.
     */
    private static final int REQUEST_ARROWPERMISSION = 25;

    private static final String[] PERMISSION_ARROWPERMISSION = new String[]{
            "android.permission.CAMERA"
    };

    private static GrantableRequest PENDING_ARROWPERMISSION;

    static void arrowPermissionWithCheck(RealNameAuthActivity target, int REQUEST_CON) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARROWPERMISSION)) {
            target.arrowPermission(REQUEST_CON);
        } else {
            // Stores REQUEST_CON so that, once granted, the scan continues for the same card side
            // that was tapped.
            PENDING_ARROWPERMISSION = new ArrowPermissionPermissionRequest(target, REQUEST_CON);
            ActivityCompat.requestPermissions(target, PERMISSION_ARROWPERMISSION, REQUEST_ARROWPERMISSION);
        }
    }

    static void onRequestPermissionsResult(RealNameAuthActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ARROWPERMISSION:
                // With one requested permission, this is true only when CAMERA was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ARROWPERMISSION != null) {
                        PENDING_ARROWPERMISSION.grant();
                    }
                } else {
                    // No rationale after a denial is taken as "never ask again", which routes to
                    // disArrowPermissionNever.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARROWPERMISSION)) {
                        target.disArrowPermissionNever();
                    } else {
                        target.disArrowPermission();
                    }
                }
                // Cleared after either outcome so a stale request cannot be granted by a later
                // result.
                PENDING_ARROWPERMISSION = null;
                break;
            default:
                break;
        }
    }

    private static final class ArrowPermissionPermissionRequest implements GrantableRequest {

        /**
         * Held weakly so the static pending slot does not keep a destroyed activity alive; each
         * callback does nothing once it is gone.
         */
        private final WeakReference<RealNameAuthActivity> weakTarget;
        private final int REQUEST_CON;

        private ArrowPermissionPermissionRequest(RealNameAuthActivity target, int REQUEST_CON) {
            this.weakTarget = new WeakReference<RealNameAuthActivity>(target);
            this.REQUEST_CON = REQUEST_CON;
        }

        /**
         * Asks the system again under the same code, so the answer comes back through
         * onRequestPermissionsResult.
         */
        @Override
        public void proceed() {
            RealNameAuthActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ARROWPERMISSION, REQUEST_ARROWPERMISSION);
        }

        @Override
        public void cancel() {
            RealNameAuthActivity target = weakTarget.get();
            if (target == null) return;
            target.disArrowPermission();
        }

        @Override
        public void grant() {
            RealNameAuthActivity target = weakTarget.get();
            if (target == null) return;
            target.arrowPermission(REQUEST_CON);
        }
    }
}
