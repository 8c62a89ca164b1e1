package com.evtemex.ui.interfaces;

import android.view.MotionEvent;

/**
 * A interface which can callback when listview scrolled.
 */
public interface OnScrollOverListener {

	/**
	 * Called when the list reaches the top Y and pull down
	 * 
	 * @param deltaY
	 */
	public boolean onListViewTopAndPullDown(int deltaY);

	/**
	 * Called when the list reaches the bottom Y and pull up
	 * 
	 * @param deltaY
	 */
	public boolean onListViewBottomAndPullUp(int deltaY);

	/**
	 * Called when user touch down
	 * 
	 * @param ev
	 */
	public boolean onMotionDown(MotionEvent ev);

	/**
	 * Called when user is scrolling
	 * 
	 * @param ev
	 * @param delta
	 */
	public boolean onMotionMove(MotionEvent ev, int delta);

	/**
	 * Called when user touch up
	 * 
	 * @param ev
	 */
	public boolean onMotionUp(MotionEvent ev);

}
