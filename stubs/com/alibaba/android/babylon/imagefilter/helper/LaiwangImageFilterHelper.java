package com.alibaba.android.babylon.imagefilter.helper;

import android.graphics.Bitmap;

/**
 * Stand-in for the Laiwang image filter library (not served by any registry): it has no filters,
 * so every filter index gives an unfiltered copy of the image set.
 */
public class LaiwangImageFilterHelper {
    private Bitmap mImage;

    public void initialize() {
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImage(int filterIndex) {
        return mImage.copy(mImage.getConfig() != null ? mImage.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    public void destory() {
        mImage = null;
    }
}
