/*
 * Gates two login steps behind runtime permissions. Storage permission guards login() and
 * phone-state permission guards requestPermissionAndLogin(). Each check method has three outcomes:
 * it calls the activity straight away when the permission is already held, hands the activity a
 * PermissionRequest when a rationale should be shown, or otherwise asks the system. The system's
 * answer has to be forwarded by the activity into onRequestPermissionsResult, which picks the
 * branch by request code 2 or 3. The pending-request objects hold the activity only weakly, so
 * once it is collected their proceed and cancel calls do nothing.
 */
package com.evtemex.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {

    /**
     * Both storage permissions are checked and requested together as one group.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Storage request code; the literal 2 passed to requestPermissions and the case label in
     * onRequestPermissionsResult must stay equal to this value.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * Private constructor: the class only exposes static helpers and nested request types.
     */
    private WelcomeActivityPermissionsDispatcher() {
    }

    /**
     * Rationale is offered only when the platform reports that the user has denied before without
     * choosing never-ask; the first request goes straight to the system dialog.
     */
    static void loginWithPermissionCheck(WelcomeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.login();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.showRationaleForStorage(new LoginPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
        }

    }

    /**
     * The activity must call this from its own onRequestPermissionsResult; codes other than 2 and
     * 3 fall to the empty default and are ignored.
     */
    static void onRequestPermissionsResult(WelcomeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For apps targeting below API 23 the grant array is not relied on; the
                // permissions actually held are checked again, and any missing one is treated as a
                // plain denial.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    activity.onPermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.login();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.onPermissionNeverAsk();
                } else {
                    activity.onPermissionDenied();
                }
                break;
            // Phone-state result handling mirrors the storage case; on success it continues with
            // requestPermissionAndLogin rather than login.
            case 3:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PHONE_PERMISSIONS)) {
                    activity.onPhoneStatePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestPermissionAndLogin();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PHONE_PERMISSIONS)) {
                    activity.onPhonePermissionNeverAsk();
                } else {
                    activity.onPhoneStatePermissionDenied();
                }
                break;
            default:
        }
    }

    /**
     * Handed to showRationaleForStorage: proceed asks for storage again with code 2, and cancel
     * reports the same denial as a refused request.
     */
    static final class LoginPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a rationale dialog left open does not keep the activity reachable
         * after it is gone.
         */
        private final WeakReference<WelcomeActivity> weakTarget;

        private LoginPermissionRequest(WelcomeActivity activity) {
            this.weakTarget = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WelcomeActivity activity = this.weakTarget.get();
            // The activity has already been collected, so there is nothing to ask or notify.
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, WelcomeActivityPermissionsDispatcher.STORAGE_PERMISSIONS, 2);
        }

        @Override
        public void cancel() {
            WelcomeActivity activity = this.weakTarget.get();
            if (activity == null) {
                return;
            }

            activity.onPermissionDenied();
        }
    }

    /**
     * Single phone-state permission, requested with code 3.
     */
    private static final String[] PHONE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_PHONE_PERMISSION = 3;

    /**
     * Same three-way decision as loginWithPermissionCheck, applied to the phone-state group.
     */
    static void requestPermissionAndLoginWithPermissionCheck(WelcomeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PHONE_PERMISSIONS)) {
            activity.requestPermissionAndLogin();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PHONE_PERMISSIONS)) {
            activity.showRationaleForPhone(new RequestPermissionAndLoginPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PHONE_PERMISSIONS, 3);
        }

    }

    /**
     * Rationale callback for phone state: proceed requests again with code 3, and cancel reports
     * onPhoneStatePermissionDenied.
     */
    static final class RequestPermissionAndLoginPermissionRequest implements PermissionRequest {
        private final WeakReference<WelcomeActivity> weakTarget;

        private RequestPermissionAndLoginPermissionRequest(WelcomeActivity activity) {
            this.weakTarget = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WelcomeActivity activity = this.weakTarget.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, WelcomeActivityPermissionsDispatcher.PHONE_PERMISSIONS, 3);
        }

        @Override
        public void cancel() {
            WelcomeActivity activity = this.weakTarget.get();
            if (activity == null) {
                return;
            }

            activity.onPhoneStatePermissionDenied();
        }
    }
}
