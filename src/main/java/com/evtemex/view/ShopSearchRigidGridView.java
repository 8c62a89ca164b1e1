/*
 * A GridView that measures itself at its full content height, so it shows every row and leaves
 * none to scroll itself.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ShopSearchRigidGridView extends GridView {

	public ShopSearchRigidGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopSearchRigidGridView(Context context) {
		super(context);
	}

	public ShopSearchRigidGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an effectively unbounded height so all rows are laid out
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits MeasureSpec reserves for size, leaving the
		// two mode bits intact.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
