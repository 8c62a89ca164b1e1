package com.evtemex.ui.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds pages the way a list adapter builds rows: a page that leaves the
 * pager is kept and handed back to {@link #getView} as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> mScrapViews = new ArrayList<View>();

    /**
     * @param convertView - a page no longer shown, to be bound again, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mScrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
