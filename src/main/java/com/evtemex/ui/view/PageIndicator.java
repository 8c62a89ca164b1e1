package com.evtemex.ui.view;

import android.support.v4.view.ViewPager;

/**
 * An indicator for a ViewPager; extending OnPageChangeListener means every implementation also
 * takes the pager's page-change callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
	/**
	 * Bind the {@link ViewPager}
	 * for indicator.
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the {@link ViewPager}
	 * for indicator and set up current item.
	 * @param view
	 * @param initialPosition -- current position to set.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set up current item.
	 * @param item -- item index to set
	 */
	public void setCurrentItem(int item);

	/**
	 * Set up page change listener
	 * @param listener -- OnPageChangeListener listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify that dataset has been changed
	 */
	public void notifyDataSetChanged();
}
