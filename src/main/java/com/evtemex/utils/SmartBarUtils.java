package com.evtemex.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Meizu SmartBar (the bottom bar some Flyme devices have).
 */
public class SmartBarUtils {

    /**
     * Whether the device has a SmartBar; false where the system has no such call.
     */
    public static boolean isSmartBarEnabled() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
