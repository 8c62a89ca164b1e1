package com.taobao.phenix.common;

/**
 * Stand-in for the Phenix image pipeline's log level switch (not served by any registry).
 */
public class UnitedLog {
    private static volatile int sMinLevel;

    public static void setMinLevel(int level) {
        sMinLevel = level;
    }
}
