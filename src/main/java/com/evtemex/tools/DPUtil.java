/*
 * Converts density-independent values to pixels using the display density, and reads dimension
 * resources that are already in pixels.
 */
package com.evtemex.tools;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp与px换算
 */
public class DPUtil {

    private DPUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive input to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Resources res, int dp) {
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读取dimen资源的像素值
     */
    public static int getDimensPix(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
