/*
 * Prints prefixed messages to standard output only while the package-private enabled flag is true.
 */
package com.huawei.deviceCloud.microKernel.core;

/*
 * Simple logger
 */
public class Logger {

    static boolean enabled = false;

    public static void log(String msg) {
        if(enabled) {
            System.out.println("<MicroKernel>: " + msg);
        }
    }
}
