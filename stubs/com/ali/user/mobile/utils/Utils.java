package com.ali.user.mobile.utils;

/**
 * Stand-in for the Ali user SDK's Utils (not served by any registry): antiTrojan is the SDK's
 * check of the login screen against overlays; there is no security service to report to here.
 */
public final class Utils {
    private Utils() {
    }

    public static void antiTrojan(String account) {
    }
}
