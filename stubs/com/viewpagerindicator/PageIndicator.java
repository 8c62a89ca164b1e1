package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's indicator interface (served only as an apklib of sources): a
 * view that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to view, whose adapter must already be set.
     */
    void setViewPager(ViewPager view);
}
