/*
 * Pages through a list of prepared objects held in viewCache, adding and removing them as
 * ViewPager children. In cycle mode with more than one entry, the reported count is 32767, and
 * positions are folded back onto the list by modulo.
 */
package com.evtemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.utils.LogUtil;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

    private final List viewCache;

    /**
     * Switches between plain paging and a large virtual count for looping. In this mode
     * instantiateItem adds nothing here.
     */
    private boolean isCycleFlow = false;

    public BasePagerAdapter(final List viewCache) {
        super();
        this.viewCache = viewCache;
    }

    /**
     * 设置是否是轮播模式。
     */
    public void isCycleFlow(boolean isCycleFlow) {
        this.isCycleFlow = isCycleFlow;
    }

    public final int getRealCount() {
        return viewCache.size();
    }

    /**
     * Folds a virtual position onto the list, for example position 7 with 3 entries gives 1.
     */
    public final int getRealPosition(int position) {
        return position % getRealCount();
    }

    @Override
    public int getCount() {
        int count = viewCache.size();
        // A single entry never loops, because its count stays 1.
        if (isCycleFlow && count > 1) {
            // 支持多个轮播
            return 32767;
        } else {
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = viewCache.get(getRealPosition(position));

        // Only in plain mode with a View entry is the object added to the pager. Otherwise it logs
        // and returns null, and nothing is attached.
        if (!isCycleFlow && obj instanceof View) {// 不支持无限滚动的情况
            ((ViewPager) container).addView((View) obj);
        } else {
            LogUtil.logAutoMessage("Method instantiateItem should be override!!");
            obj = null;
        }
        return obj;
    }

    /**
     * Assumes the object is the View that instantiateItem added, and removes it from the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

}
