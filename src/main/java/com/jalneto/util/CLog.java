package com.jalneto.util;

import android.util.Log;

/**
 * Every level logs under tag "JalneTo" after passing msg through StringUtil.valueOf; setting ISON to
 * false silences all four.
 */
public class CLog {
    private static final boolean ISON = true;
    private static final String TAG = "JalneTo";

    public static void e(String msg) {
        if (ISON) {
            Log.e(TAG, StringUtil.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (ISON) {
            Log.w(TAG, StringUtil.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (ISON) {
            Log.i(TAG, StringUtil.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (ISON) {
            Log.d(TAG, StringUtil.valueOf(msg));
        }
    }

}
