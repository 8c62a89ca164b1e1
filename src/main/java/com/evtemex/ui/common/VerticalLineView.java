/*
 * Wraps the common_vertival_line layout in a LinearLayout. Each of the three constructors calls
 * initView, which inflates that layout as this view's child, so the view is built the same way
 * from XML or from code.
 */
package com.evtemex.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.R;

@SuppressLint("NewApi")
public class VerticalLineView extends LinearLayout {
	public VerticalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VerticalLineView(Context context) {
		super(context);
		initView();
	}
	
	public VerticalLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.common_vertival_line, this, true);
	}
}
