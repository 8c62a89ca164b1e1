package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Weex SDK's WXFileUtils (not served by any registry): reads assets.
 */
public final class WXFileUtils {
    private WXFileUtils() {
    }

    /** The UTF-8 text of an asset, or "" when it can't be read. */
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) {
            return "";
        }
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
