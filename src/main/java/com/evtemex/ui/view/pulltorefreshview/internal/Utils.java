/*
 * Holds the shared log tag and a helper that logs a warning naming a deprecated attribute and its
 * replacement.
 */
package com.evtemex.ui.view.pulltorefreshview.internal;

import android.util.Log;

public class Utils {

    static final String TAG = "PullToRefresh";

    public static void warnDeprecatedAttr(String oldAttr, String newAttr) {
        Log.w(TAG, "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
    }

}
