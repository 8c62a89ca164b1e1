/*
 * Draws the picture into an off-screen layer, then blends a subclass-supplied mask over it so that
 * only pixels under opaque parts of the mask remain. The mask is built lazily on the first draw
 * and dropped whenever the size changes, so the next draw asks the subclass for one that matches
 * the new size. With no size or no drawable, the view draws as a plain ImageView.
 */
package com.evtemex.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture shows only where the mask from {@link #getBitmap()} is opaque. The
 * mask is made again when the view's size changes.
 */
public abstract class BaseImageView extends ImageView {

    protected Context mContext;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public BaseImageView(Context context) {
        super(context);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // DST_IN keeps the already drawn picture, scaled by the mask's alpha, so transparent mask
        // pixels erase it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * @return a mask as large as the view: opaque where the picture shows.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only cleared here; onDraw rebuilds it, so getBitmap runs once per size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0 || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = getBitmap();
        }
        // The layer confines the blend to this view's own pixels; without it, DST_IN would also
        // cut what lies beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // getBitmap may return null; the picture then draws unmasked, and getBitmap is asked again
        // on every draw.
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }
        canvas.restoreToCount(layer);
    }

}
