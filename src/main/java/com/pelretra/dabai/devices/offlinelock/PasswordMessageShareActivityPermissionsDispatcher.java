/*
 * Runs the two permission-gated actions of PasswordMessageShareActivity: picking a contact needs
 * READ_CONTACTS, and sending the SMS needs SEND_SMS. Each *WithCheck method runs its action at
 * once if the permission is held and otherwise asks the system. The activity must forward
 * onRequestPermissionsResult here, so the request code can lead either to the action or to a
 * denial handler. Between the request and the answer, the SMS arguments wait in a static pending
 * request. That request holds the activity weakly, so a screen that has gone away is skipped.
 */
package com.pelretra.dabai.devices.offlinelock;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PasswordMessageShareActivityPermissionsDispatcher {
    /**
     * Request codes 6 and 7 route the permission answers; they are separate from the picker's
     * activity request code 0.
     */
    private static final int REQUEST_GETPERMISSION = 6;
    private static final int REQUEST_ALLOWSENDMSG = 7;
    private static final String[] PERMISSION_GETPERMISSION = new String[] {"android.permission.READ_CONTACTS"};
    private static final String[] PERMISSION_ALLOWSENDMSG = new String[] {"android.permission.SEND_SMS"};
    /**
     * Holds one pending send at a time. A second send before the answer replaces the first, and it
     * is cleared after every SEND_SMS result.
     */
    private static GrantableRequest PENDING_ALLOWSENDMSG;

    private PasswordMessageShareActivityPermissionsDispatcher() {
    }

    static void getPermissionWithCheck(PasswordMessageShareActivity target) {
        // There are three cases: if the permission is held, pick now; if a rationale is due, show
        // the dialog, whose proceed asks again; otherwise ask directly.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
            target.getPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSION)) {
            target.ShowRationale(new PasswordMessageShareActivityPermissionsDispatcher.GetPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }
    }

    static void allowSendMsgWithCheck(PasswordMessageShareActivity target, String from, String to, String msg) {
        // The SMS path asks directly and never shows a rationale.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWSENDMSG)) {
            target.allowSendMsg(from, to, msg);
        } else {
            PENDING_ALLOWSENDMSG = new PasswordMessageShareActivityPermissionsDispatcher.AllowSendMsgPermissionRequest(target, from, to, msg);
            ActivityCompat.requestPermissions(target, PERMISSION_ALLOWSENDMSG, REQUEST_ALLOWSENDMSG);
        }
    }

    static void onRequestPermissionsResult(PasswordMessageShareActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSION)) {
                    target.neverAsk();
                } else {
                    target.deniedPermission();
                }
                break;
            case REQUEST_ALLOWSENDMSG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The null check covers an answer that arrives when no send is pending, for
                    // example after the static field was reset.
                    if (PENDING_ALLOWSENDMSG != null) {
                        PENDING_ALLOWSENDMSG.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ALLOWSENDMSG)) {
                    target.disAllowSendMsgNever();
                } else {
                    target.disAllowSendMsg();
                }
                // Cleared whatever the outcome, so a later answer cannot replay an old send.
                PENDING_ALLOWSENDMSG = null;
            default:
                break;
        }
    }

    /**
     * Handed to the rationale dialog. proceed asks for the permission again, and cancel reports a
     * denial.
     */
    private static final class GetPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<PasswordMessageShareActivity> weakTarget;

        private GetPermissionPermissionRequest(PasswordMessageShareActivity target) {
            // A weak reference, so a pending dialog does not keep a closed activity alive; once it
            // is gone, each call returns without doing anything.
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            PasswordMessageShareActivity target = (PasswordMessageShareActivity)this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }

        public void cancel() {
            PasswordMessageShareActivity target = (PasswordMessageShareActivity)this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.deniedPermission();
        }
    }

    /**
     * Carries the SMS arguments across the permission request. This class only ever calls grant on
     * it, to run the held send.
     */
    private static final class AllowSendMsgPermissionRequest implements GrantableRequest {
        private final WeakReference<PasswordMessageShareActivity> weakTarget;
        private final String from;
        private final String to;
        private final String content;

        private AllowSendMsgPermissionRequest(PasswordMessageShareActivity target, String from, String to, String msg) {
            this.weakTarget = new WeakReference(target);
            this.from = from;
            this.to = to;
            this.content = msg;
        }

        public void proceed() {
            PasswordMessageShareActivity target = (PasswordMessageShareActivity)this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ALLOWSENDMSG, REQUEST_ALLOWSENDMSG);
        }

        public void cancel() {
            PasswordMessageShareActivity target = (PasswordMessageShareActivity)this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.disAllowSendMsg();
        }

        public void grant() {
            PasswordMessageShareActivity target = (PasswordMessageShareActivity)this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Replays the send with the arguments captured when the request was made.
            target.allowSendMsg(from, to, content);
        }
    }
}
