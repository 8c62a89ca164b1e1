/*
 * ViewPager whose touch handling catches any IllegalArgumentException that the base class throws
 * while processing an event.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MutleTouchViewPager extends ViewPager{

	public MutleTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MutleTouchViewPager(Context context) {
		super(context);
	}
	
	@Override      
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result=false;
		try {
			result=super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result=false;
		try {
			result= super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
