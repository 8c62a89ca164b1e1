package com.tmall.wireless.tangram.util;

import android.content.res.Resources;

/**
 * Stand-in for Tangram's screen metrics (Tangram is a renderer whose calls here don't match any
 * served version).
 */
public class TangramViewMetrics {

    /**
     * The screen height in pixels.
     */
    public static int b() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
