/*
 * Keeps a Bitmap copy of the current drawable, rendering any non-bitmap drawable into one, and
 * paints it in onDraw as a circle filled by a BitmapShader that centre-crops the bitmap into the
 * padded area. setImageDrawable converts at once, while setImageResource and setImageURI clear the
 * copy so that onDraw converts lazily from getDrawable(). The border is a ring inside the outer
 * radius, so a wider border shrinks the picture circle.
 */
package com.evtemex.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.evtemex.utils.MJUrlImageView;

/**
 * Url image view that shows its picture cropped to the largest centred circle, with an optional
 * ring of borderWidth pixels around it.
 */
public class CircleImageView extends MJUrlImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private Bitmap mBitmap;
    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * Image shown when a url fails to load.
     */
    public void setErrorResId(int resId) {
        setErrorId(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable leaves mBitmap null, and onDraw then draws nothing.
        mBitmap = toBitmap(drawable);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Cleared so the next onDraw rebuilds the bitmap from getDrawable() instead of showing the
        // previous picture.
        mBitmap = null;
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = null;
        invalidate();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the floor of 2 keeps createBitmap from
        // getting a zero or negative size, so a ColorDrawable, for example, renders into a 2x2
        // bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            mBitmap = toBitmap(getDrawable());
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // When there is no picture or the padded area is empty, nothing is drawn, not even the
        // border, and ImageView's own drawing is never called.
        if (mBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // For a 100x80 content area with borderWidth 4: outerRadius is 40 and radius is 36.
        float outerRadius = Math.min(width, height) / 2f;
        float radius = outerRadius - mBorderWidth;

        // Centre-crop the bitmap onto the circle's square.
        float diameter = radius * 2;
        // Scaling the shorter side of the bitmap to the diameter fills the circle fully; a 200x100
        // bitmap with diameter 72 gets scale 0.72, becomes 144x72, and is then shifted so its
        // centre lands on (cx, cy), which crops the long side.
        float scale = diameter / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // A border at least as wide as outerRadius makes radius zero or negative, and then only
        // the ring is drawn.
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        }

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so this radius places the ring exactly between
            // radius and outerRadius.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

}
