package com.taobao.android.modular;

import android.util.Log;

/**
 * Stand-in for the modular framework's logger (not served by any registry): writes to the
 * Android log.
 */
public class MLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
