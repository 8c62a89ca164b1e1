package com.taobao.weex.utils;

import android.util.Log;

/**
 * Stand-in for the Weex SDK's WXLogUtils (not served by any registry): logs to logcat.
 */
public final class WXLogUtils {
    private static final String TAG = "weex";

    private WXLogUtils() {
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

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
