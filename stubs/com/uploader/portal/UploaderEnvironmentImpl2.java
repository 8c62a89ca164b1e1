package com.uploader.portal;

import android.content.Context;

/**
 * Stand-in for the ARUP uploader's environment (not served by any registry; a is the ProGuard
 * name the app calls): keeps the current environment.
 */
public class UploaderEnvironmentImpl2 {
    private final Context mContext;
    private int mEnv;

    public UploaderEnvironmentImpl2(Context context) {
        mContext = context;
    }

    /** Selects the environment (0 online, 1 pre-release, 2 daily). */
    public void a(int env) {
        mEnv = env;
    }
}
