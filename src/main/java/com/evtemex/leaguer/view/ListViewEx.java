package com.evtemex.leaguer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewEx extends ListView {

	/**
	 * This has a different type from View.OnScrollChangeListener, so the setter below is an
	 * overload. It does not replace the platform's setter.
	 */
	public interface OnScrollChangeListener {
		/**
		 * Called when the view's scroll position changes.
		 * 
		 * @param view The view whose scroll changes. 
		 * @param l Current horizontal scroll origin.
		 * @param t Current vertical scroll origin.
		 * @param oldl Previous horizontal scroll origin.
		 * @param oldt Previous vertical scroll origin.
		 */
		void onScrollChange(View view, int l, int t, int oldl, int oldt);
	}
	
	/**
	 * Holds one listener at a time. Setting a new one replaces the old one, and null turns
	 * forwarding off.
	 */
	protected OnScrollChangeListener mOnScrollChangeListener;
	
	public ListViewEx(Context context) {
		super(context);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Forwards scroll changes to the registered listener.
	 */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view's own scroll state is updated before the listener sees it.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
        	mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
    	mOnScrollChangeListener = listener;
    }
}
