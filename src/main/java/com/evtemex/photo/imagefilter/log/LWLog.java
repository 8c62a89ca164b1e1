package com.evtemex.photo.imagefilter.log;

import android.util.Log;

/**
 * Short-named logger of the image filter's log service: d logs progress at debug level, e logs a
 * failure at error level.
 */
public class LWLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
