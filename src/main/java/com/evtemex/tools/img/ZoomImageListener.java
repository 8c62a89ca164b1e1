/*
 * Turns touches on an image into a Matrix: two fingers change the scale by the ratio of their
 * spacing, one finger drags, and a confirmed single tap calls the owner's close. Scale and drag
 * offset live in fields, and apply rebuilds the matrix from them after each move, clamping the
 * offset so an image larger than the container never leaves a gap at its edges.
 */
package com.evtemex.tools.img;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 大图的手势：两指缩放（1到4倍）、单指拖动，单击关闭。
 * The image starts centred in the container; drags keep it from leaving the container.
 */
class ZoomImageListener implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final int containerWidth;
    private final int containerHeight;
    private final Matrix matrix = new Matrix();
    private final GestureDetector tapDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private float lastSpacing;
    private float offsetX;
    private float offsetY;

    ZoomImageListener(Context context, ImageView imageView, int bitmapWidth, int bitmapHeight,
                      int containerWidth, int containerHeight, final OptImageView owner) {
        this.imageView = imageView;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                owner.close();
                return true;
            }
        });
        // Applying once here shows the image centred at scale 1 before any touch.
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the tap detector first, so taps are still seen although onTouch
        // consumes all events.
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    // Zero spacing (one pointer down, or right after a pointer lifted) skips the
                    // scale change and avoids dividing by zero.
                    if (lastSpacing > 0 && spacing > 0) {
                        // Scale follows finger spacing as a ratio: spacing growing from 100 to 150
                        // at scale 2 gives 3, and every result is clamped to 1 through 4.
                        scale = Math.max(1f, Math.min(MAX_SCALE, scale * spacing / lastSpacing));
                    }
                    lastSpacing = spacing;
                } else {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                }
                // Updated after pinches too, so the first one-finger move afterwards starts from
                // the current position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                apply();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpacing = 0;
                // The drag resumes from the finger still down: pointer 1 when pointer 0 lifts,
                // otherwise pointer 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Centres the scaled image, then moves it by the drag, never past the container edges.
     */
    private void apply() {
        float width = bitmapWidth * scale;
        float height = bitmapHeight * scale;
        // The offset may reach half the overflow each way: a 1000-wide image in a 600-wide
        // container gets maxX 200; an image narrower than the container gets 0 and stays centred.
        float maxX = Math.max(0, (width - containerWidth) / 2);
        float maxY = Math.max(0, (height - containerHeight) / 2);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centring plus offset: width 1000 in container 600 gives x = -200 + offsetX, so x stays
        // between -400 and 0.
        matrix.postTranslate((containerWidth - width) / 2 + offsetX, (containerHeight - height) / 2 + offsetY);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Distance between the first two pointers, or 0 when fewer than two are down.
     */
    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
