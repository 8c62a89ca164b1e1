package com.evtemex.html5.utils;

import android.util.Log;

/**
 * Error log for the jump and scheme parsing code.
 */
public class TransfersLog {

    private static final String TAG = "Transfers";

    public static void e(Throwable tr) {
        e(TAG, tr);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr.getMessage()), tr);
    }
}
