package com.evtemex.viewpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the home page.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the page scrolls, settles or another page is selected.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
