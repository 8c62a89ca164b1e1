package com.taobao.ju.track.util;

import android.util.Log;

/**
 * Stand-in for the ju-track library's logger (not served by any registry): writes to the Android
 * log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
