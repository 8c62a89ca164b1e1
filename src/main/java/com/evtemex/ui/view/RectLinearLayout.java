/*
 * A LinearLayout that derives one side from the other using the ratio activeType. The ratio comes
 * from the viewRatio attribute (default 1.0) or from either setter. onMeasure works out both sizes
 * first, then hands them to LinearLayout as EXACTLY specs, so children are laid out inside the
 * computed box. When one side is exact, that size times the ratio becomes the other side. When
 * both sides are exact the ratio is unused, and when neither is, the offered sizes are kept.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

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
public class RectLinearLayout extends LinearLayout {

    /**
     * 长宽比例
     */
    private float activeType = 1.0f;

    public RectLinearLayout(Context context) {
        super(context);
    }

    public RectLinearLayout(Context context, AttributeSet attrs) {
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
        // Both setters write the same field, and the value multiplies whichever side is exact;
        // requestLayout makes the new ratio take effect.
        this.activeType = activeType;
        this.requestLayout();
    }

    /**
     * 定义宽高比例
     *
     * @param activeType
     */
    public void setWidthToHeight(float activeType) {
        // Same effect as setHeightToWidth: the argument is stored as given, not inverted.
        this.activeType = activeType;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = measureWidth(widthMeasureSpec, heightMeasureSpec);
        int specHeight = measureHeight(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY makes LinearLayout take these sizes as given instead of sizing to its content.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int widthResult = 0;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth == MeasureSpec.EXACTLY) {
            widthResult = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST || specModeWidth == 0) {
            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (specModeHeight == MeasureSpec.EXACTLY) {
                int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
                widthResult = (int) (specSizeHeight * activeType);
            } else {
                // Neither side is fixed, so the offered size is kept; under UNSPECIFIED this can
                // be 0.
                widthResult = specSizeWidth;
            }
        }
        return widthResult;
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int heightResult = 0;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            heightResult = specSizeHeight;
        } else if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == 0) {
            int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            // Example: width EXACTLY 300 with ratio 0.75 gives height 225; the cast truncates, so
            // 301 × 0.75 = 225.75 also becomes 225.
            if (specModeWidth == MeasureSpec.EXACTLY) {
                int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                heightResult = (int) (specSizeWidth * activeType);
            } else {
                heightResult = specSizeHeight;
            }
        }
        return heightResult;
    }
}
