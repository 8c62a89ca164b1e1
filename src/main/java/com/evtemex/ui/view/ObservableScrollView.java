/*
 * ScrollView that passes each scroll position change, with the old and new offsets, to a single
 * optional listener.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{
	
	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	/**
	 * 滚动事件
	 * 
	 */
	public interface OnScrollChange {
	    public void onScrollChange(View scrollView, int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is kept. Setting a new one replaces the old one, and setting null stops
	 * the callbacks.
	 */
	private OnScrollChange mOnScrollChange;

    public void setOnScrollChange(final OnScrollChange scroll) {
        this.mOnScrollChange = scroll;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // The base class handles the change before the listener is told of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if ( mOnScrollChange != null ) {
            mOnScrollChange.onScrollChange(this, l, t, oldl, oldt);
        }
    }

}
