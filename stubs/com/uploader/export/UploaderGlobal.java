package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

/**
 * Stand-in for the ARUP uploader's global set-up (not served by any registry; the ProGuard names
 * a are the ones the app calls): keeps the context, the app key of each environment and the
 * dependency. Nothing in the app uploads through it.
 */
public class UploaderGlobal {
    private static final SparseArray<String> sAppKeys = new SparseArray<String>();
    private static volatile Context sContext;
    private static volatile IUploaderDependency sDependency;

    /** Keeps the application context. */
    public static void a(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Keeps the app key of an environment (0 online, 1 pre-release, 2 daily). */
    public static synchronized void a(int env, String appKey) {
        sAppKeys.put(env, appKey);
    }

    /** Keeps the dependency. */
    public static void a(IUploaderDependency dependency) {
        sDependency = dependency;
    }
}
