/*
 * Pages come straight from the list last passed to changeData; with none passed there are no
 * pages.
 */
package com.evtemex.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the product detail's bottom tabs, one fragment each, in list order.
 */
public class ProductDetailTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    public ProductDetailTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is used as given, not copied; later changes to it alter the pages without
     * notification.
     */
    public void changeData(List<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
