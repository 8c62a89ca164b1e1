/*
 * Full-area status panel shown in place of content: setErrorStaus shows the error image, default
 * text and retry button, setEmptyStaus shows the empty image and text without the button, and
 * setNomralStatus hides the whole panel. Every constructor inflates layout_common_status and
 * resolves the child views before returning, so the setters can be called straight away. A tap on
 * the retry button calls StatusListener.retry only when a listener is set.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;

public class CommonStatusView extends LinearLayout {

	public CommonStatusView(Context context) {
		super(context);
		initView();
	}

	public CommonStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CommonStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private ImageView image;
	
	private TextView errorView;
	
	private View errorBtn;
	
	public void setErrorStaus(){
		setVisibility(View.VISIBLE);
		errorBtn.setVisibility(View.VISIBLE);
		errorView.setText("哎呀，出错啦！");
		image.setImageResource(R.drawable.ic_mall_list_error);
	}
	
	public void setEmptyStaus(){
		setVisibility(View.VISIBLE);
		errorBtn.setVisibility(View.GONE);
		errorView.setText("咦？暂时没有东西了");
		image.setImageResource(R.drawable.ic_no_data);
	}
	
	
	public void setNomralStatus(){
		setVisibility(View.GONE);
	}
	
	/**
	 * Replaces only the message; call it after setErrorStaus or setEmptyStaus, since both
	 * overwrite the text.
	 */
	public void setErrorText(String errorText){
		errorView.setText(errorText);
	}
	
	private StatusListener listener;
	
	public void setListener(StatusListener listener){
		this.listener = listener;
	}
	
	private void initView(){
		// Inflation must come before the findViewById calls below, which would otherwise find no
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_common_status, this, true);
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xFFF5F5F5);
		setPadding(0, 0, 0, UIUtils.dip2px(getContext(), 40));
		setGravity(Gravity.CENTER);
		
		image = (ImageView) findViewById(R.id.image);
		errorView = (TextView) findViewById(R.id.tv_error);
		errorBtn = findViewById(R.id.btn_error);
		
		// Consume clicks so they don't reach views underneath
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		errorBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.retry();
				}
				
			}
		});
	}
	
	public interface StatusListener{
		void retry();
	}
}
