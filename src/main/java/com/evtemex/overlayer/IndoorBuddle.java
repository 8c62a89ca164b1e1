/*
 * Process-wide holder of the red and blue bubble bitmaps used by the indoor overlays, with a draw
 * helper that places a bubble's bottom center on a point.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.evtemex.R;

public class IndoorBuddle {

    private Bitmap redBitmap;
    private Bitmap blueBitmap;
    private static IndoorBuddle instance;

   
    private void loadBitmaps(Context context) {
        if (this.redBitmap == null || this.redBitmap.isRecycled()) {
            this.redBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.station_red);
        }

        if (this.blueBitmap == null || this.blueBitmap.isRecycled()) {
            this.blueBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.station_blue);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static IndoorBuddle getInstance() {
        return instance;
    }

    /**
     * Creates the instance and loads the bitmaps only on the first call. Later calls load nothing,
     * even if the bitmaps have been recycled.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new IndoorBuddle();
            instance.loadBitmaps(context);
        }
    }

    public void draw(Canvas canvas, float[] point, boolean red) {
        Bitmap bubble = red ? redBitmap : blueBitmap;
        // Example: point (200, 500) with a 40x60 bitmap puts the top-left corner at (180, 440).
        // Odd widths lose half a pixel to integer division.
        canvas.drawBitmap(bubble, point[0] - bubble.getWidth() / 2, point[1]
                - bubble.getHeight(), null);
    }

    public Bitmap getRedBitmap() {
        return redBitmap;
    }

	public Bitmap getBlueBitmap() {
		return blueBitmap;
	}
}
