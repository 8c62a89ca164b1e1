/*
 * Image view that draws its compass image rotated to match the map renderer's rotation.
 * setIndoorCompassResource links the map view and sets the image. Each validateIndoorCompass call
 * then copies the renderer's current rotate angle and schedules a redraw, and onDraw rotates the
 * canvas about the view's center before the image is drawn.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IndoorCompassWidget extends ImageView {
    
    private float mCurRotationAngle = 0.0f;
    private IndoorMapView mIndoorMapView;
    
    private int mCompassBitmapId = 0;
    
    private int mCenterX = 0;
    
    private int mCenterY = 0;
    
    public IndoorCompassWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pivot for the rotation in onDraw, taken as half the measured size: for example, a width
        // of 101 px gives 50.
        mCenterX = getMeasuredWidth() >> 1;
        mCenterY = getMeasuredHeight() >> 1;
    }
    
    public void setIndoorCompassResource(int compassBitmapId, IndoorMapView indoorMapView) {
        mIndoorMapView = indoorMapView;
        mCompassBitmapId = compassBitmapId;
        setImageResource(compassBitmapId);
    }
    
    public void validateIndoorCompass() {
        if ((null != mIndoorMapView) && (null != mIndoorMapView.getIndoorRenderer())) {
            mCurRotationAngle = mIndoorMapView.getIndoorRenderer().mCurrentRotateAngle;
            postInvalidate();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // With no resource set, nothing is drawn at all, not even the base image.
        if (0 != mCompassBitmapId) {
            canvas.save();
            canvas.rotate(mCurRotationAngle, mCenterX, mCenterY);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
    
    
}
