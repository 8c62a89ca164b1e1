/*
 * Static helper that requests both location permissions and routes the answer back to
 * LocationPermissionActivity's hooks. Request code 0 links the request to its result.
 */
package com.evtemex.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionActivityPermissionsDispatcher {
    private final static int REQUEST_PERMISSION_CODE = 0;
    private final static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private LocationPermissionActivityPermissionsDispatcher() {
    }

    static void requestPermissionWithCheck(LocationPermissionActivity target) {
        // When both permissions are already held, no dialog is shown and the work starts
        // immediately.
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.requestPermission();
        } else {
            // The answer arrives asynchronously in the activity's onRequestPermissionsResult with
            // code 0.
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_PERMISSION_CODE);
        }
    }

    static void handlePermissionResult(LocationPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // For apps targeting below 23, the real grant state is checked instead of
                // grantResults; missing access counts as denied.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS))) {
                    target.onPermissionDenied();
                    return;
                }
                // When the grant results all report granted, the location work proceeds.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onPermissionNeverAsk();
                } else {
                    target.onPermissionDenied();
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
