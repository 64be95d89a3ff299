/*
 * Runs the contacts picker on HouseOperateUserActivity only after READ_CONTACTS is granted. It
 * opens the picker straight away, shows the activity's rationale dialog, or asks the system, then
 * sends the system's answer to the picker, deniedPermission or neverAsk.
 */
package com.pelretra.lease.houserescource.house;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HouseOperateUserActivityPermissionsDispatcher {
    /**
     * Request code that ties the system request to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_GETPERMISSION = 22;

    private static final String[] PERMISSION_GETPERMISSION = new String[]{"android.permission.READ_CONTACTS"};


    private HouseOperateUserActivityPermissionsDispatcher() {
    }

    /**
     * Granted opens the picker at once; if a rationale should be shown, the activity's dialog gets
     * a request object; otherwise the system prompt is shown directly.
     */
    static void getPermissionWithCheck(HouseOperateUserActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
            target.getPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSION)) {
                target.ShowRationale(new GetPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(HouseOperateUserActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermission();
                } else {
                    // If the system will no longer show a rationale after a refusal, the user
                    // chose not to be asked again, so neverAsk is called instead of
                    // deniedPermission.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSION)) {
                        target.neverAsk();
                    } else {
                        target.deniedPermission();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class GetPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a closed activity in memory; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<HouseOperateUserActivity> weakTarget;

        private GetPermissionPermissionRequest(HouseOperateUserActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HouseOperateUserActivity target = weakTarget.get();
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }

        @Override
        public void cancel() {
            HouseOperateUserActivity target = weakTarget.get();
            if(target == null){
                return;
            }
            target.deniedPermission();
        }
    }
}
