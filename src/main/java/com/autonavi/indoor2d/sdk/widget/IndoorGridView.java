/*
 * GridView that reports its full content height, so every row is laid out instead of scrolling.
 */
package com.autonavi.indoor2d.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class IndoorGridView extends GridView {
	public IndoorGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndoorGridView(Context context) {
		super(context);
	}

	public IndoorGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large limit lets GridView measure all its rows. Shifting by
		// 2 keeps the limit within the 30 bits that MeasureSpec has for size.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
