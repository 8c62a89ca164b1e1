/*
 * Draws a centred row of dots for a ViewPager's pages and fills the dot of the selected page.
 * setViewPager registers the view as the pager's page change listener and reads the current page;
 * onPageSelected stores each new position and redraws. The dot count comes from setRealCount when
 * positive, else from the adapter, and onDraw maps the stored position into that range with
 * modulo.
 */
package com.evtemex.ui.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, the current page's dot filled. For a pager that loops without end,
 * {@link #setRealCount} gives the number of distinct pages and positions are taken modulo it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int realCount;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius is 3 density-independent pixels; dots start half-transparent white with
        // the current one solid white, and stroke width 0 means no ring is drawn.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x80ffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing; a new pager replaces the old one as listener
        // target, and view must not be null because the listener is added to it.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Reading the current item here puts the filled dot in place before the first selection
        // callback.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Number of dots; 0 takes the adapter's count.
     */
    public void setRealCount(int realCount) {
        this.realCount = realCount;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Width of the ring drawn round each dot; 0 draws none.
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    private int getDotCount() {
        // A positive realCount wins over the adapter count; with no pager or adapter there are no
        // dots.
        if (realCount > 0) {
            return realCount;
        }
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is padding plus count diameters plus a one-radius gap between dots, plus 1 pixel
        // for rounding, counting at most 100 dots: 5 dots at radius 6 need 85 pixels before
        // padding. With no dots the sum goes negative, hence the max with 0.
        int count = Math.min(getDotCount(), 100);
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        // Height fits one diameter plus the ring width and 1 pixel for rounding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(Math.max(wanted, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // Centre-to-centre spacing of three radii matches onMeasure: one diameter plus a
        // one-radius gap.
        float spacing = radius * 3;
        float rowWidth = (count - 1) * spacing;
        // left is the centre of the first dot, placed so the row of centres sits in the middle of
        // the padded width.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Modulo maps a looping pager's position to its dot, e.g. position 10 with 4 real pages
        // fills dot 2.
        int current = currentPage % count;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the filled dot; the scroll callbacks are empty, so it
        // does not follow a drag.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
