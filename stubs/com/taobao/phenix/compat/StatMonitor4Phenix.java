package com.taobao.phenix.compat;

import android.content.Context;

/**
 * Stand-in for the Phenix image pipeline's traffic monitor (not served by any registry): nothing
 * is monitored or reported.
 */
public class StatMonitor4Phenix {

    public static void setupFlowMonitor(Context context, Object monitor, int sampling) {
    }
}
