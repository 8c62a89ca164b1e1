/*
 * Holds three process-wide boolean flags in static fields, set and read through static methods (A
 * and B start false, C starts true), and reports whether the app is debuggable.
 */
package com.evtemex.utils;

import android.content.pm.ApplicationInfo;

import com.evtemex.application.CommonApplication;

public class Global {
    private static boolean featureFlagA = false;
    private static boolean featureFlagB = false;
    private static boolean featureFlagC = true;

    public static boolean getFeatureFlagC() {
        return featureFlagC;
    }

    public static void setFeatureFlagC(boolean featureFlagC) {
        Global.featureFlagC = featureFlagC;
    }

    public static void setFeatureFlagA(boolean featureFlagA) {
        Global.featureFlagA = featureFlagA;
    }

    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as from
            // a null CommonApplication.application, leaves the result false.
            debuggable = 0 != (CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) { }
        return debuggable;
    }

    public static boolean getFeatureFlagB() {
        return featureFlagB;
    }

    public static void setFeatureFlagB(boolean featureFlagB) {
        Global.featureFlagB = featureFlagB;
    }
}
