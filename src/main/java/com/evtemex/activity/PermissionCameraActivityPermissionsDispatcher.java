/*
 * Drives the camera-permission flow for PermissionCameraActivity.
 * checkAndActionNeedCameraPermission runs the action at once when the permission is granted, shows
 * the rationale when the system advises it, and otherwise asks the system with request code 1.
 * onCameraPermissionResult then maps the answer to the action, a denial or a never-ask callback.
 */
package com.evtemex.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionCameraActivityPermissionsDispatcher {
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    private PermissionCameraActivityPermissionsDispatcher() {
    }

    static void checkAndActionNeedCameraPermission(PermissionCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.actionNeedCameraPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showRationaleForCamera(new ActionNeedCameraPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        }
    }

    static void onCameraPermissionResult(PermissionCameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // For targets below Android M, a missing permission is reported as a plain denial
                // without looking at grantResults.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.showDeniedForCamera();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.actionNeedCameraPermission();
                    } else {
                        // After a refusal, the system no longer advising a rationale is taken to
                        // mean the user chose never to be asked again.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                            target.showNeverAskForCamera();
                        } else {
                            target.showDeniedForCamera();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deferred request handed to the rationale dialog; the weak reference lets the activity be
     * collected while the dialog waits, in which case proceed and cancel do nothing.
     */
    static final class ActionNeedCameraPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionCameraActivity> activityRef;

        private ActionNeedCameraPermissionPermissionRequest(PermissionCameraActivity target) {
            this.activityRef = new WeakReference<PermissionCameraActivity>(target);
        }

        @Override
        public void proceed() {
            PermissionCameraActivity target = activityRef.get();
            if (null == target) {
                return;
            }
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        }

        @Override
        public void cancel() {
            PermissionCameraActivity target = activityRef.get();
            if (null == target) {
                return;
            }
            target.showDeniedForCamera();
        }
    }
}
