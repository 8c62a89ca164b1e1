package com.jalneto.util;

/**
 * Text helpers of the library.
 */
public class StringUtil {

    /**
     * The message as it is logged: never null, since Log refuses a null message.
     */
    public static String valueOf(String msg) {
        return msg == null ? "null" : msg;
    }
}
