package com.evtemex.module.aosp.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the texts, typeface and drawable that a pull-to-refresh loading layout shows while
 * pulling, on release and during refreshing.
 */
public interface ILoadingLayout {
	
	/**
	 * Call when the user has released the Pull-to-Refresh, and the Adapter View
	 * is in the process of refreshing.
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Call to set the label that is shown before the user has started to
	 * pull.
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Call to set the label that is shown when the user has pulled to the
	 * point where the Pull-to-Refresh will be triggered.
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Sets the label for the last-update text, separate from the three state labels above.
	 */
	public void setLastUpdatedLabel(CharSequence label);
	
	public void setTextTypeface(Typeface tf);
	
	public void setLoadingDrawable(Drawable imageDrawable);
}
