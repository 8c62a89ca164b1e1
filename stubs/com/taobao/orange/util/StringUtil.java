package com.taobao.orange.util;

/**
 * Stand-in for the Orange remote-config SDK's string helpers (not served by any registry).
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The decimal number, or 0 when the text is missing or not a number. */
    public static long parseLong(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True only for "true", in any case. */
    public static boolean parseBoolean(String str) {
        return str != null && Boolean.parseBoolean(str.trim());
    }
}
