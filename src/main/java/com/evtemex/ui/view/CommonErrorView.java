/*
 * Shows an error layout that fills this view. Taps on the whole view or on its btn_error group go
 * to one ErrorListener, and setErrorText sets the message shown in tv_error.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

public class CommonErrorView extends LinearLayout implements View.OnClickListener {

	public interface ErrorListener {
		void click(View view);
	}

	private ErrorListener listener;
	private TextView errorText;
	private ViewGroup btnLayout;

	public void setListener(ErrorListener listener) {
		this.listener = listener;
	}

	public CommonErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonErrorView(Context context) {
		this(context, null, 0);
	}

	/**
	 * The other constructors delegate here, so the layout is inflated once whichever constructor
	 * is used.
	 */
	public CommonErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setErrorText(String str) {
		errorText.setText(str);
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.layout_common_error, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Looked up after addView, since findViewById searches this view's children.
		btnLayout = (ViewGroup) findViewById(R.id.btn_error);
		errorText = (TextView) findViewById(R.id.tv_error);
		setOnClickListener(this);
		btnLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (listener != null) {
			listener.click(v);
		}
	}
}
