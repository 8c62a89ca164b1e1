package com.amap.api.mapcore.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AMap SDK's StorageUtil (not served by any registry): where map data is kept,
 * in the app's files folder, with a trailing "/".
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/amap/";
    }

    public static String getOfflineMapDir(Context context) {
        return getBaseDir(context) + "offlinemap/";
    }

    /** The UTF-8 text of the stream; the stream is closed. */
    public static String readString(InputStream in) throws IOException {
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
    }
}
