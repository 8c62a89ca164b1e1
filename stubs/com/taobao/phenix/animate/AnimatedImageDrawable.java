package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the Phenix image pipeline's animated image (not served by any registry): keeps
 * the loop limit. The loader used here decodes the first frame only, so it never makes one.
 */
public class AnimatedImageDrawable extends BitmapDrawable {
    private int mMaxLoopCount;

    public AnimatedImageDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }

    public void setMaxLoopCount(int maxLoopCount) {
        mMaxLoopCount = maxLoopCount;
    }
}
