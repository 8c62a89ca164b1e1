/*
 * Wraps the common_horizontal_line layout in a LinearLayout. Each of the three constructors calls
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

public class HorizontalLineView extends LinearLayout {
	public HorizontalLineView(Context context) {
		super(context);
		initView();
	}
	
	public HorizontalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@SuppressLint("NewApi")
	public HorizontalLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.common_horizontal_line, this, true);
	}

}
