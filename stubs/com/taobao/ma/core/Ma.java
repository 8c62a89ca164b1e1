package com.taobao.ma.core;

/**
 * Stand-in for the "Ma" scanner's entry point (the scanner SDK is not served by any registry).
 * The SDK loads its native decoder here; the stand-in decodes with zxing, which needs no set-up.
 */
public class Ma {

    public static void init() {
    }
}
