package com.alibaba.mobileim.channel.util;

import android.util.Log;

/**
 * Stand-in for the OpenIM SDK's logger (not served by any registry): writes to the Android log.
 */
public class YWLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
