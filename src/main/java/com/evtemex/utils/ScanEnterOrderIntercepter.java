package com.evtemex.utils;

/**
 * Recognizes the payment codes of offline orders in scan results.
 */
public class ScanEnterOrderIntercepter {

    /**
     * A code whose first 14 characters are digits: they are the order's out trade number.
     */
    public static boolean isValidCode(String code) {
        if (code == null || code.length() < 14) {
            return false;
        }
        for (int i = 0; i < 14; i++) {
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
