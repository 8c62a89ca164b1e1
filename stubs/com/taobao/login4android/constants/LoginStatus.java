package com.taobao.login4android.constants;

/**
 * Stand-in for the Taobao login SDK's LoginStatus (not served by any registry): whether a login is
 * running and whether the user logged in, as set.
 */
public final class LoginStatus {
    private static volatile boolean logining;
    private static volatile boolean userLogin;

    private LoginStatus() {
    }

    public static void setLogining(boolean value) {
        logining = value;
    }

    public static boolean isLogining() {
        return logining;
    }

    public static void setUserLogin(boolean value) {
        userLogin = value;
    }

    public static boolean isUserLogin() {
        return userLogin;
    }
}
