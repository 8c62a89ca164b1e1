/*
 * An MJUrlImageView that sizes itself by the ratio activeType: the exact side times the ratio
 * gives the other side. The ratio comes from the viewRatio attribute, from either setter, or from
 * loadReactImageUrl. That method registers a success callback and then starts the load. When the
 * image arrives, its bitmap dimensions become the ratio and a new layout is requested, so the view
 * can resize after loading.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;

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
public class RectMJUrlImageView extends MJUrlImageView {

    /**
     * 长宽比例
     */
    private float activeType = 1.0f;

    public RectMJUrlImageView(Context context) {
        super(context);
    }

    public RectMJUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewBounds);
        activeType = a.getFloat(R.styleable.CustomViewBounds_viewRatio,
                1.0f);
        a.recycle();
    }

    /**
     * Example: a 400×200 bitmap gives 2.0 with selectHeight true and 0.5 otherwise; with width
     * EXACTLY 300 the height then becomes 600 or 150.
     */
    public void loadReactImageUrl(final String url, final boolean selectHeight) {
        succListener(event -> {
            BitmapDrawable bitmapDrawable = event.getDrawable();
            // Without a drawable the ratio is left as it was.
            if (bitmapDrawable != null) {
                int height = bitmapDrawable.getBitmap().getHeight();
                int width = bitmapDrawable.getBitmap().getWidth();
                if (selectHeight) {
                    // Both branches go through setters that assign activeType and call
                    // requestLayout.
                    setHeightToWidth((float) width / height);
                } else {
                    setWidthToHeight((float) height / width);
                }
            }
            return true;
        });
        setImageUrl(url);
    }

    /**
     * 定义高宽比例
     *
     * @param activeType
     */
    public void setHeightToWidth(float activeType) {
        // Both setters store into the same field; only the value passed in differs between the two
        // branches of loadReactImageUrl.
        this.activeType = activeType;
        this.requestLayout();
    }

    /**
     * 定义宽高比例
     *
     * @param activeType
     */
    public void setWidthToHeight(float activeType) {
        this.activeType = activeType;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first, and setMeasuredDimension then replaces its result with
        // the ratio sizes.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int specWidth = measureWidth(widthMeasureSpec, heightMeasureSpec);
        int specHeight = measureHeight(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(specWidth, specHeight);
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
                // Neither side is fixed, so the offered width is kept as is.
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
            if (specModeWidth == MeasureSpec.EXACTLY) {
                int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Example: width EXACTLY 250 with ratio 0.5 gives height 125; any fraction is
                // dropped by the cast.
                heightResult = (int) (specSizeWidth * activeType);
            } else {
                heightResult = specSizeHeight;
            }
        }
        return heightResult;
    }
}
