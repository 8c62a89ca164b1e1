package com.taobao.phenix.compat.effects;

import android.content.Context;

/**
 * Stand-in for the Phenix image pipeline's blur effect (not served by any registry): the blur
 * radius a load asks for.
 */
public class BlurBitmapProcessor {
    private final Context mContext;
    private final int mRadius;

    public BlurBitmapProcessor(Context context, int radius) {
        mContext = context;
        mRadius = radius;
    }
}
