package com.alibaba.android.babylon.imagefilter.helper;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the Laiwang image filter library (not served by any registry): each of the eight
 * filters that PhotoFilterActivity offers (indexes 1 to 8) gives a copy of the image set with its
 * own colour matrix applied; index 0 and any other index give an unfiltered copy.
 */
public class LaiwangImageFilterHelper {
    private Bitmap mImage;

    public void initialize() {
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImage(int filterIndex) {
        Bitmap copy = mImage.copy(mImage.getConfig() != null ? mImage.getConfig() : Bitmap.Config.ARGB_8888, true);
        float[] m = matrix(filterIndex).getArray();
        int[] pixels = new int[copy.getWidth() * copy.getHeight()];
        copy.getPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = channel(m, 15, a, r, g, b) << 24 | channel(m, 0, a, r, g, b) << 16
                    | channel(m, 5, a, r, g, b) << 8 | channel(m, 10, a, r, g, b);
        }
        copy.setPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        return copy;
    }

    /** One row of the 4x5 matrix applied to a pixel, clamped to 0..255. */
    private static int channel(float[] m, int row, int a, int r, int g, int b) {
        float v = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    private static ColorMatrix matrix(int filterIndex) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filterIndex) {
            case 1: // black and white
                matrix.setSaturation(0);
                break;
            case 2: // sepia
                ColorMatrix grey = new ColorMatrix();
                grey.setSaturation(0);
                matrix.setScale(1.07f, 0.95f, 0.78f, 1f);
                matrix.preConcat(grey);
                break;
            case 3: // warm
                matrix.setScale(1.1f, 1f, 0.8f, 1f);
                break;
            case 4: // cool
                matrix.setScale(0.8f, 1f, 1.15f, 1f);
                break;
            case 5: // vivid
                matrix.setSaturation(1.8f);
                break;
            case 6: // faded
                matrix.setSaturation(0.4f);
                matrix.postConcat(new ColorMatrix(new float[]{0.85f, 0, 0, 0, 35, 0, 0.85f, 0, 0, 35,
                        0, 0, 0.85f, 0, 35, 0, 0, 0, 1, 0}));
                break;
            case 7: // bright
                matrix.setScale(1.25f, 1.25f, 1.25f, 1f);
                break;
            case 8: // negative
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return matrix;
    }

    public void destory() {
        mImage = null;
    }
}
