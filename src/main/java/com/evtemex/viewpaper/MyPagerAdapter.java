package com.evtemex.viewpaper;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the adapters of the home page pagers: subclasses give the page count and make, match
 * and remove the page views.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
