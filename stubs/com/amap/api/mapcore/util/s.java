package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Stand-in for a ProGuard-named resource helper of the AMap SDK (not served by any registry):
 * a(Context) gives the assets the SDK's images are read from, here the app's own.
 */
public final class s {
    private s() {
    }

    public static AssetManager a(Context context) {
        return context.getAssets();
    }
}
