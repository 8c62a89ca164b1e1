/*
 * Draws a vertical picker of text rows from a WheelAdapter and lets the user drag it to change the
 * selected index. Touch moves add the finger's travel to scrollOffset. scrollBy turns each half
 * row of offset into a one-step setCurrentItem call, which notifies the changing listeners. onDraw
 * paints the rows shifted by whatever offset is left over. Lifting or cancelling the touch drops
 * the offset so the selected row snaps back into the middle band, and scrolling listeners hear
 * touch down and that release; onMeasure sizes the view to visibleItems rows of the fixed
 * itemHeight.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its WheelAdapter with the current item in the
 * middle band. Dragging moves the current item row by row (changing listeners hear each step);
 * scrolling listeners hear the start and the end of a drag.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    /**
     * Row height in pixels, twice the text size; 16sp at a scaled density of 2 gives 32 px text
     * and 64 px rows.
     */
    private final int itemHeight;
    /** Pixels the rows are dragged down from their rest position. */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance travelled since the last
     * one.
     */
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.BLACK);
        bandPaint.setColor(Color.argb(0x33, 0x99, 0x99, 0x99));
        // itemHeight is final and set only here, so later changes to the paints' text size do not
        // change the row height.
        itemHeight = (int) (textSize * 2);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * The current item is kept, or moved to the last item when the new adapter has fewer.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A null or empty adapter gives count 0, so the index becomes 0; with 3 items and current
        // item 5 it becomes 2. This move is assigned directly, so no changing listener hears it.
        int count = adapter != null ? adapter.getItemsCount() : 0;
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Indexes outside the adapter are ignored.
     */
    public void setCurrentItem(int index) {
        // Also returns when the index is unchanged, so listeners only hear real moves.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for visibleItems rows plus padding, e.g. 5 rows of 64 px and no padding ask for 320
        // px; resolveSize lets an exact or smaller parent limit win, while the width simply
        // follows the parent's spec.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // The band is drawn before the adapter check, so it shows even with no adapter.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
        if (adapter == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        // ascent is negative and descent positive, so half their negated sum shifts the baseline
        // down to centre the glyphs on each row's middle.
        float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
        // One extra row on each side keeps rows that slide in during a drag already drawn; 5
        // visible items give half 3 and seven rows from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Near the ends the index falls below 0 or past the last item; only rows for which
            // getItem returns non-null text are drawn.
            String text = adapter.getItem(currentItem + i);
            if (text != null) {
                canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset + baseline,
                        i == 0 ? currentPaint : itemPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the wheel cannot be dragged.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Consuming the down event is what makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets add up across moves until scrollBy trades them for whole rows.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                scrollBy();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped, not animated, so the wheel jumps back to the
                // selected row.
                scrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns the dragged distance into whole rows: half a row down selects the previous item, half
     * a row up the next one; the ends stop the drag.
     */
    private void scrollBy() {
        int last = adapter.getItemsCount() - 1;
        // With 64 px rows, an offset of 40 passes the 32 px threshold, becomes -24 and selects the
        // previous item; -24 is not below -32, so neither loop runs again. A fast move over
        // several rows steps once per row, notifying listeners each time.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < last) {
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the first or last item, any offset toward the missing neighbour is cleared, so the
        // rows cannot be dragged past the ends.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == last && scrollOffset < 0)) {
            scrollOffset = 0;
        }
    }
}
