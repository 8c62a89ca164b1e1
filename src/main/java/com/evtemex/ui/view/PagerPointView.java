/*
 * Row or column of dot images, one per page, with the current page's dot marked as selected.
 * setCount rebuilds the dots, and setCurrentIndex selects one. The view starts hidden and is shown
 * once a positive count is set.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerPointView extends LinearLayout {

	/**
	 * The count is still 0 when initView runs from a constructor, so the view always starts as
	 * GONE.
	 */
	private int count = 0;

	private List<ImageView> pointViews;

	private int currentIndex = 0;

	public PagerPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagerPointView(Context context) {
		super(context);
		initView();
	}

	public int getCount() {
		return count;
	}

	/**
	 * 设置个数
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		// A count of zero or less is ignored, and any existing dots stay in place.
		if (count > 0) {
			this.removeAllViews();
			this.count = count;
			this.setVisibility(View.VISIBLE);
			pointViews = new ArrayList<ImageView>(count);
			// 5 dp is both the dot size and the gap. The gap goes after each dot in a row, or
			// above each dot in a column, depending on the orientation when setCount is called.
			int size = UIUtils.dip2px(this.getContext(),
					5);
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageDrawable(getResources().getDrawable(
						R.drawable.viewpager_point));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						size, size);
				if (getOrientation() == LinearLayout.HORIZONTAL) {
					params.setMargins(0, 0, size, 0);
				} else {
					params.setMargins(0, size, 0, 0);
				}
				imageView.setLayoutParams(params);
				this.addView(imageView);
				pointViews.add(imageView);
			}
		}
	}

	/**
	 * 设置当前显示第几个
	 * 
	 * @param index
	 */
	public void setCurrentIndex(int index) {
		// An index at or above the dot count is ignored and leaves the selection unchanged. A
		// negative index passes the check, which deselects every dot and stores that index.
		if (pointViews != null && pointViews.size() > 0
				&& index < pointViews.size()) {
			int c = pointViews.size();
			for (int i = 0; i < c; i++) {
				View view = pointViews.get(i);
				if (i == index) {
					view.setSelected(true);
				} else
					view.setSelected(false);
			}
		} else {
			return;
		}
		currentIndex = index;
	}

	private void initView() {
		if (count <= 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}
}
