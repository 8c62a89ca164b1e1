/*
 * Reads display metrics, the SDK level, connectivity and package metadata. The package-level
 * lookups go through the Application that DataServer.getApplication returns, and they give "" or
 * null while it is null.
 */
package com.evtemex.tools;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.evtemex.tools.net.DataServer;

/**
 * 设备信息：屏幕、系统版本、网络、应用元数据
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getSDKVerionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The SDK level as text, e.g. "34".
     */
    public static String getAndroidSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean hasActiveNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager may be absent, and getActiveNetworkInfo returns null when there is no
        // default network, so both cases report false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Package name of the running application, "" before it is set.
     */
    public static String getPackageName() {
        Application app = DataServer.getApplication();
        return app == null ? "" : app.getPackageName();
    }

    /**
     * 读取Application的meta-data，没有时返回null
     */
    public static String getMetaData4Application(String key) {
        Application app = DataServer.getApplication();
        if (app == null) {
            return null;
        }
        try {
            // GET_META_DATA is required; without it, info.metaData is not filled in.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Meta-data values may be numbers or booleans, and String.valueOf turns them into
            // text, so an integer value 5 comes back as "5". A missing key, like a missing bundle,
            // returns null.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged through YTLog and ends in null.
            YTLog.e(e);
        }
        return null;
    }
}
