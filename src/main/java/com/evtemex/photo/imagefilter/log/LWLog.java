package com.evtemex.photo.imagefilter.log;

import android.util.Log;

/**
 * Short-named logger of the image filter's log service: b logs progress at debug level, f logs a
 * failure at error level.
 */
public class LWLog {
    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
