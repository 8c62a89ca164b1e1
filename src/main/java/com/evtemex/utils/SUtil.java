package com.evtemex.utils;

import android.text.TextUtils;

/**
 * Null-safe string and object checks.
 */
public class SUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * True when the string holds something other than whitespace.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * True when any of the objects is null, or is an empty string.
     */
    public static boolean isAnyEmpty(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (object == null || (object instanceof CharSequence && ((CharSequence) object).length() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The string, or "" for null.
     */
    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    public static String trimOrEmpty(String str) {
        return str == null ? "" : str.trim();
    }
}
