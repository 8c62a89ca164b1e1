/*
 * Scrolls its content with a Scroller. The smooth methods start a timed run and request a redraw.
 * computeScroll, called on each draw, moves to the run's current position and requests another
 * redraw until the run ends.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 
 * 类描述：自定义LinearLayout,改变移动过渡效果
 */
public class LinearView extends LinearLayout {
	private Scroller mScroller;
	private final static String TAG = "Scroller";

	public LinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);

	}

	public LinearView(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public void smoothScrollTo(int fx, int fy) {
		smoothScrollBy(0, fy);
	}

	/**
	 * scroll
	 * 
	 * @param dx
	 * @param dy
	 */
	public void smoothScrollBy(int dx, int dy) {
		// Runs from scroll position (0,0) to (0,dy) over 5000 ms.
		mScroller.startScroll(0, 0, 0, dy, 5000);
		postInvalidate();
	}

	/**
	 * scroll
	 * 
	 * @param dx
	 * @param dy
	 */
	public void smooth(int dx, int dy) {
		int delta = getScrollX();
		// Example: scrollX 100 and dx 300 give delta 200, so x runs from 300 to 500 over 3000 ms
		// while y stays at dy.
		delta = dx - delta;
		mScroller.startScroll(dx, dy, delta, 0, 3000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// 先判断mScroller滚动是否完成
		if (mScroller.computeScrollOffset()) {
			// 这里调用View的scrollTo()完成实际的滚动
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// 必须调用该方法，否则不一定能看到滚动效果
			postInvalidate();
		}
		super.computeScroll();
	}

}
