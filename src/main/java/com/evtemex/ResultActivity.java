/*
 * Shows a scan result string passed in the resultss intent extra, on a screen with a title and a
 * navigation bar. initialize stores the text, and createLinearBody puts it into the layout's
 * callback_text view, so initialize must run first.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 扫描二维码结果activity
 */
public class ResultActivity extends BaseActivity {
	
	private String resultText;
	
	@Override
	protected void onClickClient(View v) {
	}

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mIsConnectNet=false;
		mHideTitleBar=true;
			
		// The no_result fallback applies only when there is no intent. An intent without the
		// resultss extra leaves resultText null.
		if (getIntent()!=null){
			resultText = getIntent().getStringExtra("resultss");
		}else{
			resultText = getString(R.string.no_result);
		}
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout aboutActivity = (RelativeLayout) getLayoutInflater().inflate(R.layout.auth_callback, null);
		TextView textView=(TextView) aboutActivity.findViewById(R.id.callback_text);
		
		textView.setText(resultText);
		
		return aboutActivity;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		
		setTitleInfo(R.string.title_scan_result);
	}
}
