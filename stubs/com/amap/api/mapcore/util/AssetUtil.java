package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Stand-in for the AMap SDK's AssetUtil (not served by any registry): the assets the SDK's data
 * files are read from, here the app's own.
 */
public final class AssetUtil {
    private AssetUtil() {
    }

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }
}
