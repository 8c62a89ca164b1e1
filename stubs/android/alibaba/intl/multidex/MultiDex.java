package android.alibaba.intl.multidex;

import android.content.Context;

/**
 * Stand-in for the multidex installer (not served by any registry): on the JVM host all classes
 * are on one class path, so there is nothing to install.
 */
public class MultiDex {

    public static void install(Context context) {
    }
}
