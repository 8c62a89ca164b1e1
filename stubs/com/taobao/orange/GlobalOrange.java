package com.taobao.orange;

import android.content.Context;

/**
 * Stand-in for the Orange remote-config SDK's global state (not served by any registry): the
 * context, the environment (0 online) and whether the app is in the background.
 */
public class GlobalOrange {
    private static final GlobalOrange sInstance = new GlobalOrange();
    private static volatile Context sContext;
    private volatile boolean mBackground;
    private volatile int mEnv;

    public static GlobalOrange getInstance() {
        return sInstance;
    }

    public static void setContext(Context context) {
        sContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public void setBackground(boolean background) {
        mBackground = background;
    }

    public int getEnv() {
        return mEnv;
    }
}
