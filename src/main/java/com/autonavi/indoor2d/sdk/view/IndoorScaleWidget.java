/*
 * View that draws a map scale bar, made of a label and a bar whose pixel width matches a rounded
 * distance. validateIndoorScale copies the renderer's current scale and schedules a redraw. onDraw
 * then doubles or halves the labeled distance until the bar is 100 to 200 px long, formats the
 * label and draws the bar with a tick at each end.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.indoor2d.sdk.util.IndoorUtility;

public class IndoorScaleWidget extends View {
    
    private Paint mPaint;
    private IndoorMapView mIndoorMapView;
    private String mStrScale;
    private float mCurrentScaleWidth;
    private float mCurrentScaleValue;
    private float mScaleValue;
    private Context mContext;
    
    public IndoorScaleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Starting label and distance. mCurrentScaleValue keeps its last value between draws, so
        // each draw adjusts from the previous result.
        mStrScale = "0\u7c73";
        mCurrentScaleWidth = 10;
        mCurrentScaleValue = 10;
        mScaleValue = 0;
        
        if (null == mPaint) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Style.FILL);
            mPaint.setTextSize(IndoorUtility.dipTopx(mContext, 10));
            mPaint.setStrokeWidth(2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setIndoorMapView(IndoorMapView indoorMapView) {
        mIndoorMapView = indoorMapView;
    }
    
    public void validateIndoorScale() {
        if ((null != mIndoorMapView) && (null != mIndoorMapView.getIndoorRenderer())) {
            mScaleValue = mIndoorMapView.getIndoorRenderer().mCurrentScale;
            postInvalidate();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until validateIndoorScale reads a nonzero scale, nothing is drawn, which also avoids
        // dividing by zero below.
        if (0 == mScaleValue) {
            return;
        }
        
        //adjust the scale value
        float temp = mCurrentScaleValue / mScaleValue;
        
        // Example: a scale of 0.5 and a distance of 10 give 20, and doubling then yields 40, 80
        // and finally 160. That leaves 80 as the label distance and 160 px as the bar width.
        while (temp < 100) {
            mCurrentScaleValue *= 2;
            temp = mCurrentScaleValue / mScaleValue;
        }
        
        while (temp > 200) {
            mCurrentScaleValue = (float) (mCurrentScaleValue * 0.5);
            temp = mCurrentScaleValue / mScaleValue;
        }
        
        // Nonzero when the tenths digit is nonzero. For example, 2.5 gives 25 - 20 = 5 and a
        // two-decimal label, while 80 gives 0 and an integer label.
        int t = (int) (mCurrentScaleValue * 10) - (int)mCurrentScaleValue * 10;
        
        if (0 != t) {
            mStrScale = String.format("%.2f\u7c73", mCurrentScaleValue);
        } else {
            mStrScale = String.format("%d\u7c73", (int)mCurrentScaleValue);
        }
        
        mCurrentScaleWidth = mCurrentScaleValue / mScaleValue;
        
        if ((0 == mCurrentScaleValue) || (mStrScale.length() < 1)) {
            return;
        }
       
        // Pairs of points for drawLines: a start tick from 10 to 13 dp at x 10 dp, the bar at y
        // 12.5 dp, and an end tick the bar's pixel width further right.
        float[] lines = {
            IndoorUtility.dipTopx(mContext, 10), IndoorUtility.dipTopx(mContext, 10),     //start line
            IndoorUtility.dipTopx(mContext, 10), IndoorUtility.dipTopx(mContext, 13),
            IndoorUtility.dipTopx(mContext, 10), IndoorUtility.dipTopx(mContext, 12.5f),
            IndoorUtility.dipTopx(mContext, 10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext, 12.5f),
            
            IndoorUtility.dipTopx(mContext, 10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext, 10),     //end line
            IndoorUtility.dipTopx(mContext, 10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext, 13),
        };
        
        canvas.save();
        // The label starts at x 20 dp, with its baseline at 10 dp.
        canvas.drawText(mStrScale, IndoorUtility.dipTopx(mContext, 20), IndoorUtility.dipTopx(mContext, 10), mPaint);
        canvas.drawLines(lines, mPaint);
        canvas.restore();
    }

}
