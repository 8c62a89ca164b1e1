/*
 * Process-wide session flags kept in static fields: the current auth state, tested as normal,
 * proxy and strict for 0, 1 and 2; an NDK state with -1 as unset; a fallback mode that defaults to
 * 1; and the app version name. Nothing here is persisted, so every value returns to its default
 * when the process restarts.
 */
package com.albetor.sdk.config;

public final class SessionState {

    private static int authState = 0;

    private static int ndkState = -1;

    private static int fallbackMode = 1;

    private static String versionName = null;

    public static int getAuthState() {

        return authState;
    }

    public static void setAuthState(int state) {

        authState = state;
    }

    public static int getNdkState() {

        return ndkState;
    }

    private static boolean isNdkStateUnset() {

        return ndkState == -1;
    }

    public static void setNdkState(int ndkState) {
        SessionState.ndkState = ndkState;
    }

    private static int getFallbackMode() {
        return fallbackMode;
    }

    public static void setFallbackMode(int mode) {
        fallbackMode = mode;
    }

    public static boolean isStateNormal() {

        return authState == 0;
    }

    public static boolean isStateProxy() {

        return authState == 1;
    }

    public static boolean isStateStrict() {

        return authState == 2;
    }

    public static void setVersionName(String name) {

        versionName = name;
    }

    public static String getVersionName() {

        return versionName;
    }
}
