package com.amap.api.mapcore.util;

import android.graphics.Bitmap;

/**
 * Stand-in for a ProGuard-named bitmap helper of the AMap SDK (not served by any registry):
 * a(Bitmap, float) scales a bitmap by the factor.
 */
public final class u {
    private u() {
    }

    public static Bitmap a(Bitmap bitmap, float scale) {
        if (bitmap == null || scale == 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
