package com.evtemex.module.aosp.pulltorefresh.internal;

import android.view.View;

/**
 * Two entry points, so that an override of setEmptyView can still reach the real one.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the &quot;real&quot; setEmptyView() method on the Internal View.
	 */
	public void setEmptyViewInternal(View emptyView);
	
	/**
	 * Calls &quot;setEmptyViewInternal(View)&quot;.
	 */
	public void setEmptyView(View emptyView);
}
