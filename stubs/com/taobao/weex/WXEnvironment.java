package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the Weex SDK's WXEnvironment (not served by any registry): the application and the
 * debug switches.
 */
public final class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    static Application sApplication;

    private WXEnvironment() {
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /** Whether the app was built debuggable. */
    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
