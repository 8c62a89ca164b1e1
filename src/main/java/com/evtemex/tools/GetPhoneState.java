/*
 * Returns the OS release string and the device model, turning null platform values into "".
 */
package com.evtemex.tools;

import android.os.Build;

/**
 * 手机系统信息
 */
public class GetPhoneState {

    private GetPhoneState() {
    }

    /**
     * 系统版本，例如 "14"
     */
    public static String getSysRelease() {
        return StringUtil.nullToEmpty(Build.VERSION.RELEASE);
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return StringUtil.nullToEmpty(Build.MODEL);
    }
}
