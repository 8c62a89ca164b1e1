/*
 * Shows a bundled HTML terms page inside a WebView as the body of a base-activity screen.
 * createLinearBody inflates the layout and stores the WebView, which process then configures, so
 * process relies on the body having been built first. A WebViewClient keeps every followed link
 * inside the view, counts it in webNum, and shows a blocking progress dialog while a page loads.
 * Title-bar back unwinds webNum one page at a time, while the hardware back key uses the WebView's
 * own history.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BusinessLawActivity extends BaseActivity {
  private ImageView textBack;  
  private WebView webview;
  /**
   * Count of links followed inside the view; for example, two link taps give 2, so two title-bar
   * backs step back through pages and a third closes the activity.
   */
  private int webNum = 0;
  private ProgressDialog progressDialog;
  /**
   * True between onPageStarted and onPageFinished, so resource loads outside a page load open no
   * dialog.
   */
  private boolean pageLoading = false;
	@Override
	protected void onClickClient(View v) {
	}

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		setTitleInfo(R.string.title_deal_rule);
		webview.getSettings().setJavaScriptEnabled(true);
		
		// 设置出现缩放工具 
		webview.getSettings().setBuiltInZoomControls(true); 
		
		webview.requestFocus();
        
        webview.canGoBack();
		// Set web view client
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				webNum = webNum + 1;
				
				return true;
			}
			/*WebViewClient*/
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageLoading = true;
			}
			/*WebViewClient*/
			@Override
			public void onLoadResource(WebView view, String url) {
				// onLoadResource fires for every resource, and the null check keeps it to one
				// dialog per page load.
				if (progressDialog == null && pageLoading) {
					progressDialog = new ProgressDialog(BusinessLawActivity.this);
					progressDialog.setTitle("温馨提示");
					progressDialog.setMessage(getString(R.string.LoadContent));
					progressDialog.show();
					webview.setEnabled(false);
				}
			}
			/*WebViewClient*/
			@Override
			public void onPageFinished(WebView view, String url) {
				pageLoading = false;
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Clearing the field lets the next page load create a fresh dialog.
					progressDialog = null;
					webview.setEnabled(true);
				}
			}
			
		});
        
        
        webview.setKeepScreenOn(true);
		// Set url to web view
		webview.loadUrl("file:///android_asset/help/terms.html");
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout busineaaLawRlyt = (RelativeLayout) getLayoutInflater().inflate(R.layout.businesslaw_activity, null);
		webview = (WebView) busineaaLawRlyt.findViewById(R.id.WebView);
		return busineaaLawRlyt;
	}  
	
	
	/**
	 * 完成点击返回按钮关闭BusinessLawActivity
	 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With focus and history, the back key steps back.
		if(keyCode == KeyEvent.KEYCODE_BACK && webview.isFocused() && webview.canGoBack()) {
			webview.goBack();
		} else {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    
	      }
		}  
	    return false;
	 }
	 
	 /**
	  * 点击返回按钮 关闭当前页面
	  */
	@Override
	public void onClickTitleBarLeftBtn() {
		respBack();
	}

	private void respBack() {
		  if (webNum == 0) {
			finish();
		  } else {
			  webNum--;
			  webview.goBack();  //返回前一个页面
		  }
	}
}
