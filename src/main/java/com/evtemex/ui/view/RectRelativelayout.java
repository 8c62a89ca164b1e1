/*
 * A RelativeLayout that keeps a width-to-height relation through the ratio activeType, read from
 * viewRatio (default 1.0) or set by either setter. onMeasure first computes both sides: an exact
 * side times the ratio yields the other side, two exact sides ignore the ratio, and no exact side
 * keeps the offered sizes. It then passes both results to RelativeLayout as EXACTLY specs, so
 * children are positioned within that box.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtemex.R;

/**
 * 按照比例显示长宽比例（xml中选定比正文长的一边，短边进行计算）
 * <p/>
 * 长宽比例为ACTIVE_TYPE 默认为1.0F 1.0 方形
 * <p/>
 * <p/>
 * usage：1、xml中设置ACTIVE_TYPE比例
 * <p/>
 * 2、setHeightToWidth 定义高宽比例
 * <p/>
 * 3、setWidthToHeight 定义宽高比例
 */
public class RectRelativelayout extends RelativeLayout {

    /**
     * 长宽比例
     */
    private float activeType = 1.0f;

    public RectRelativelayout(Context context) {
        super(context);
    }

    public RectRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomViewBounds);
        activeType = a.getFloat(R.styleable.CustomViewBounds_viewRatio,
                1.0f);
        a.recycle();
    }

    /**
     * 定义高宽比例
     *
     * @param activeType
     */
    public void setHeightToWidth(float activeType) {
        // Both setters assign the same field, and the value always multiplies the exact side;
        // requestLayout applies it on the next pass.
        this.activeType = activeType;
        this.requestLayout();
    }

    /**
     * 定义宽高比例
     *
     * @param activeType
     */
    public void setWidthToHeight(float activeType) {
        // Stored as given, so this has the same effect as setHeightToWidth.
        this.activeType = activeType;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int specWidth = measureWidth(pWidthMeasureSpec, pHeightMeasureSpec);
        int specHeight = measureHeight(pWidthMeasureSpec, pHeightMeasureSpec);
        // EXACTLY makes RelativeLayout use these sizes instead of measuring to its content.
        pWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth,
                MeasureSpec.EXACTLY);
        pHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int result = 0;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth == MeasureSpec.EXACTLY) {
            result = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST || specModeWidth == 0) {
            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (specModeHeight == MeasureSpec.EXACTLY) {
                int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
                result = (int) (specSizeHeight * activeType);
            } else {
                // With neither side fixed, the offered width is used unchanged.
                result = specSizeWidth;
            }
        }
        return result;
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int result = 0;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            result = specSizeHeight;
        } else if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == 0) {
            int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            if (specModeWidth == MeasureSpec.EXACTLY) {
                // Example: width EXACTLY 720 with ratio 0.5625 gives height 405.
                int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                result = (int) (specSizeWidth * activeType);
            } else {
                result = specSizeHeight;
            }
        }
        return result;
    }
}
