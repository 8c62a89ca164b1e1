package com.taobao.pexode;

import android.content.Context;
import android.os.Build;

import com.taobao.pexode.mimetype.MimeType;
import com.taobao.phenix.bytes.BytesPool;

/**
 * Stand-in for the Pexode image decoder (not served by any registry): images are decoded by the
 * Android decoder, so a format is supported when this Android version decodes it.
 */
public class Pexode {
    private static volatile BytesPool sBytesPool;

    public static void setBytesPool(BytesPool pool) {
        sBytesPool = pool;
    }

    public static void prepare(Context context) {
    }

    public static boolean canSupport(MimeType mimeType) {
        return mimeType != null && Build.VERSION.SDK_INT >= mimeType.getMinSdk();
    }
}
