package com.ali.user.mobile.utils;

import android.content.Context;

/**
 * Stand-in for the Ali user SDK's DensityUtil (not served by any registry).
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
