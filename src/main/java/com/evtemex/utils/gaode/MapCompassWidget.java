/*
 * An ImageView that draws its image rotated against the AMap camera bearing, so the compass
 * follows map rotation. The map and image come from `setCompassResource`, and `validateCompass`
 * refreshes the angle.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.maps.AMap;

public class MapCompassWidget extends ImageView {

    private AMap mAmap;
    private float mCurRotationAngle = 0;
    /**
     * 指南针图
     */
    private int mCompassBitmapId = 0;

    private int mCenterX = 0;
    private int mCenterY = 0;

    public MapCompassWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rotation pivot is the view's centre, recomputed on each measure.
        mCenterX = getMeasuredWidth() >> 1;
        mCenterY = getMeasuredHeight() >> 1;
    }

    public void setCompassResource(int res, AMap amap){
        mAmap = amap;
        mCompassBitmapId = res;
        setImageResource(res);
    }

    /**
     * 指南针的旋转角度
     */
    public void validateCompass() {
        // Negates the bearing, so bearing 30 rotates the image -30 degrees. `postInvalidate` lets
        // it be called off the UI thread.
        if (mAmap == null || null == mAmap.getCameraPosition()) {
            return;
        }
        mCurRotationAngle = 0f - mAmap.getCameraPosition().bearing;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCompassBitmapId != 0) {
            canvas.save();
            canvas.rotate(mCurRotationAngle, mCenterX, mCenterY);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
