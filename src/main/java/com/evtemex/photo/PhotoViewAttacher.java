package com.evtemex.photo;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom (1x to 3x, around the fingers' focus) and single-tap reporting to an ImageView.
 * The view keeps its fitted image at 1x; any zoom goes into an image matrix on top of it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    /**
     * Hears a single tap on the view, with the tap's position in the view.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private ImageView.ScaleType baseScaleType;
    private Matrix baseMatrix;
    private float scale = 1f;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // the touch listener takes all events, so the view's long click is run from here
                imageView.performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(newScale / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (baseMatrix == null) {
            // the fitted image's matrix, taken when zooming starts
            baseScaleType = imageView.getScaleType();
            baseMatrix = new Matrix(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        scale *= factor;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        if (scale <= 1f) {
            scale = 1f;
            zoomMatrix.reset();
            imageView.setScaleType(baseScaleType);
            baseMatrix = null;
            return;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
