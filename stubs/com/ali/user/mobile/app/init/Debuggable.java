package com.ali.user.mobile.app.init;

/**
 * Stand-in for the Ali user SDK's Debuggable (not served by any registry): the debug switch.
 */
public final class Debuggable {
    private static boolean debug;

    private Debuggable() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
