package com.evtemex.viewpaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Pager whose pages repeat without end: given an {@link InfiniteLoopViewPagerAdapter}, it starts
 * in the middle, on the first page, so it can be swiped either way.
 */
public class InfiniteLoopViewPager extends MyViewPager {

    public InfiniteLoopViewPager(Context context) {
        super(context);
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfiniteLoopViewPagerAdapter) {
            int realCount = ((InfiniteLoopViewPagerAdapter) adapter).getRealCount();
            if (realCount > 1) {
                int middle = Integer.MAX_VALUE / 2;
                setCurrentItem(middle - middle % realCount, false);
            }
        }
    }
}
