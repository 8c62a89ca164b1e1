/*
 * Lets subclasses run location setup only once coarse and fine location access is available.
 * checkLocationPermission either calls requestPermission directly or goes through the dispatcher.
 * The system result returns through onRequestPermissionsResult, which the dispatcher turns into
 * requestPermission, onPermissionDenied or onPermissionNeverAsk.
 */
package com.evtemex.activity;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 定位权限控制类，包含动态权限请求，和请求结果回调处理。<br/>
 * 父类只需继承该Activity，在onCreate中调用{@link #checkLocationPermission}方法
 * 触发请求，并在{@link #requestPermission}方法中进行定位处理相关权限初始化。
 *
 * 这里堆权限的获得和失败提示都没有做处理。
 */
@RuntimePermissions
public abstract class LocationPermissionActivity extends ScrollActivity {
    //权限申请结果回调，当需要拦截权限返回结果时，需重写该方法。
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The base class handles the result first, then the dispatcher maps it to one of the three
        // hooks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LocationPermissionActivityPermissionsDispatcher.handlePermissionResult(this, requestCode,
                grantResults);
    }

    /**
     * Called only when both permissions are held or the platform is below API 23; subclasses put
     * location initialization here.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public abstract void requestPermission();

    /**
     * Empty by default; subclasses override to react when the user denies the request.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    protected void onPermissionDenied() {

    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    protected void onPermissionNeverAsk() {

    }

    /**
     * Below API 23 nothing is requested and requestPermission is called directly.
     */
    protected void checkLocationPermission() {
        // Runtime permission requests exist only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationPermissionActivityPermissionsDispatcher.requestPermissionWithCheck(this);
        } else {
            requestPermission();
        }
    }
}
