/*
 * Public constants: a log tag string and two fixed version-code defaults.
 */
package com.huawei.deviceCloud.microKernel.manager.util;

public class ManagerConst {
    public static final String TAG = "PluginUpdate";

    public static final long DEFAULT_VERSION_CODE = -1000L;

    public static final long DEFAULT_OLD_APK_VERSION_CODE = 228;
}
