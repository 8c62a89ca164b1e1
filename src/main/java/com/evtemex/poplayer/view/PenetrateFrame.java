package com.evtemex.poplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 透明蒙格：holds the pop layer's web view and lets a touch through to the page beneath where
 * the pop layer's pixel under the finger is more transparent than the penetrate alpha (0-255).
 */
public class PenetrateFrame extends FrameLayout {
    private int penetrateAlpha = 0;
    private boolean penetrating;

    public PenetrateFrame(Context context) {
        super(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenetrateFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPenetrateAlpha(int alpha) {
        penetrateAlpha = alpha;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            penetrating = alphaAt((int) ev.getX(), (int) ev.getY()) < penetrateAlpha;
        }
        // a gesture that began on a see-through pixel goes to the page beneath
        return !penetrating && super.dispatchTouchEvent(ev);
    }

    private int alphaAt(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixel);
        canvas.translate(-x, -y);
        draw(canvas);
        int alpha = Color.alpha(pixel.getPixel(0, 0));
        pixel.recycle();
        return alpha;
    }
}
