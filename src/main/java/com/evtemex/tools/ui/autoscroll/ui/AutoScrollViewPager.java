/*
 * In cycle mode this ViewPager jumps from the first page to the last, or from the last to the
 * first, when a finger lifts after dragging past that border by more than a fifth of the view's
 * width. The down position is recorded in dispatchTouchEvent and read in onTouchEvent when the
 * finger lifts. With mode NONE or fewer than two pages, every event goes on to the parent class.
 */
package com.evtemex.tools.ui.autoscroll.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager，另可设置手指滑过首尾页时的处理：
 * SLIDE_BORDER_MODE_CYCLE turns from the last page to the first (and back) on a swipe past the
 * border; SLIDE_BORDER_MODE_NONE leaves the border to the ViewPager.
 */
public class AutoScrollViewPager extends com.evtemex.ui.view.viewpager.AutoScrollViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private float downX;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is recorded in dispatch rather than in onTouchEvent, because dispatch sees every
        // ACTION_DOWN even when a child page consumes it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && count > 1) {
                int current = getCurrentItem();
                float moved = ev.getX() - downX;
                // With a width of 1080 px the threshold is 216 px. Lifting on page 0 after moving
                // 250 px right shows the last page without animation and consumes the up event.
                int touchSlop = getWidth() / 5;
                if (current == 0 && moved > touchSlop) {
                    setCurrentItem(count - 1, false);
                    return true;
                } else if (current == count - 1 && moved < -touchSlop) {
                    setCurrentItem(0, false);
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
