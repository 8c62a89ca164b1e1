/*
 * Shows one image URL, passed as the imageurl extra, in a zoomable WebView with a transparent
 * background inside the BaseActivity frame. createLinearBody reads the extra and starts the load,
 * and process sets a fixed title after the base setup.
 */
package com.evtemex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebviewImageSizeActivity extends BaseActivity{


	private Intent intent;
	private Bundle extras;
	WebView image_wv;
	String imageUrl;
	private RelativeLayout webViewImageSizeBody;
	private TextView categoryContent1;
	
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsConnectNet = false;
		
	}
	
	@Override
	protected View createLinearBody() {
		webViewImageSizeBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.webviewimagesize_body, null);
		image_wv=(WebView)webViewImageSizeBody.findViewById(R.id.image_wv);
		//设置背景透明
		image_wv.setBackgroundColor(Color.TRANSPARENT);
        // Zoom support plus the built-in controls lets the user pinch and zoom the image.
        image_wv.getSettings().setSupportZoom(true);
		image_wv.getSettings().setBuiltInZoomControls(true);
		image_wv.getSettings().setJavaScriptEnabled(true);
		
		//获取外界传给的图片路径
		intent = getIntent();
		extras = intent.getExtras();
		// This throws if the Intent carries no extras bundle.
		imageUrl=extras.getString("imageurl");
		
		image_wv.loadUrl(imageUrl);
		return webViewImageSizeBody;
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		// The title is a fixed string resource, unlike WebviewH5Activity, which takes it from the
		// extras.
		setTitleInfo(R.string.title_sizedetail);
	}


	@Override
	protected void onClickClient(View v) {
		
	}

	
}
