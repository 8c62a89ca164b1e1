/*
 * Draws a vertical dotted column as wide as the view. A filled and outlined circle sits centred on
 * the top edge, a run of smaller filled dots goes down the middle, and another outlined circle
 * sits centred on the bottom edge. All sizes come from the width and height saved in
 * onSizeChanged, so drawing depends on that having run.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class VerticalDotView extends View
{
    private final static String TAG = "VerticalDotView";
    
    private int width; // 控件的宽度
    private int height; // 控件的高度
    /**
     * One paint is shared by every draw call; each step resets its colour and style because
     * earlier steps leave them changed.
     */
    private Paint mPaint;
    public VerticalDotView(Context context)
    {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    public VerticalDotView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        Log.d(TAG, String.format("height %s, width %s", height, width));
        super.onDraw(canvas);
        // 暂时ui给的形状是圆形
        // 大圆的半径
        int bigCircleR = width / 2;
        // 小圆的半径
        int smallCircleR = width / 4;
        
        int bigCircleX = width / 2;
        
        int smallCircleX = width / 2;
        int solidColor = Color.parseColor("#FFEDB8");
        int strokeColor = Color.parseColor("#FFD89B");
        
        mPaint.setColor(solidColor);
        // 上半部分实心大圆
        canvas.drawCircle(bigCircleX, 0, bigCircleR, mPaint);
        // 上半部分空心线
        mPaint.setColor(strokeColor);
        mPaint.setStrokeWidth(1.5f);
        mPaint.setStyle(Paint.Style.STROKE);
        // The top and bottom circles are centred on the view's edges, so only their inner halves
        // are visible.
        canvas.drawCircle(bigCircleX, 0, bigCircleR, mPaint);
        // 填充小圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(solidColor);
        int endY;
        endY = height;
        // For example, width 20 and height 200 give radii 10 and 5 and (200 - 30) / 20 = 8 dots at
        // y 25, 45 up to 165. A height under three big radii makes the count zero or negative and
        // draws no dots.
        int smallCircleCount = (endY - bigCircleR * 3) / (2 * bigCircleR);
        
        for (int i = 0; i < smallCircleCount; i++)
        {
            canvas.drawCircle(smallCircleX, bigCircleR * 5 / 2
                    + bigCircleR * 2 * i, smallCircleR, mPaint);
        }
        
        // 绘制底边圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(solidColor);
        canvas.drawCircle(bigCircleX, height, bigCircleR, mPaint);
        
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(strokeColor);
        mPaint.setStrokeWidth(1.5f);
        canvas.drawCircle(bigCircleX, height, bigCircleR, mPaint);
        Log.d(TAG, "smallCircleCount " + smallCircleCount);
    }
}
