package com.alipay.mobile.h5container.util;

import android.util.Log;

/**
 * Stand-in for the Alipay H5 container's H5Log (not served by any registry): logs to logcat.
 */
public final class H5Log {
    private static final String TAG = "H5";

    private H5Log() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
