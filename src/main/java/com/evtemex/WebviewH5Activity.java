/*
 * Shows a web page in a WebView inside the BaseActivity frame, with the page URL and title taken
 * from the launching Intent's extras. createHead reads the extras and sets the title.
 * createLinearBody sets up the WebView, starts loading the stored URL and opens a progress dialog,
 * which the inner client closes when a page finishes. Each link click raises inToPageNext, and
 * onKeyDown uses that counter to decide whether Back steps through the WebView history or goes to
 * BaseActivity.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evtemex.tools.YTLog;

public class WebviewH5Activity extends BaseActivity{


	private Intent intent;
	private Bundle extras;
	/**
	 * Counts link navigations caught by webViewClient. onKeyDown lowers it by one for each in-page
	 * back step, so Back stops walking the WebView history once it reaches zero.
	 */
	private int inToPageNext;
	WebView image_wv;
	String imageUrl;
	private Handler mHandler = new Handler();
	/**
	 * The one loading dialog, shared by createLinearBody, the dialog's key listener and
	 * onPageFinished.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Loads each clicked URL in this same WebView. A WebView keeps one WebViewClient, so the
	 * webViewClient instance set right after this one takes its place.
	 */
	WebViewClient wvc = new WebViewClient(){
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};
	/**
	 * Hands focus to the WebView when page content asks for it.
	 */
	WebChromeClient wcc = new WebChromeClient(){
		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
			view.requestFocus();
		}
	};
	private RelativeLayout webViewImageSizeBody;
	private String title;
	
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsConnectNet = false;
		pageIndex = "032";
	}
	
	@Override
	protected View createLinearBody() {
		webViewImageSizeBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.webviewimagesize_body, null);
		image_wv=(WebView)webViewImageSizeBody.findViewById(R.id.image_wv);
		// A wide viewport with overview mode lays the page out at its own width and zooms out so
		// it fits the screen.
		image_wv.getSettings().setUseWideViewPort(true);
		image_wv.getSettings().setLoadWithOverviewMode(true);
		image_wv.getSettings().setJavaScriptEnabled(true);
		image_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//完全禁用缓存加载数据
		image_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
		image_wv.getSettings().setSaveFormData(false);
		image_wv.getSettings().setSavePassword(false);
		image_wv.getSettings().setAppCacheEnabled(true);//开启html的缓存
		// 1024 * 10 = 10240 bytes.
		image_wv.getSettings().setAppCacheMaxSize(1024 * 10);//html的appCache的最大容量
		
		image_wv.setWebViewClient(wvc);
		image_wv.setWebChromeClient(wcc);
		// This is the client in effect: it counts navigations and closes the loading dialog.
		image_wv.setWebViewClient(new webViewClient());
		
		image_wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				YTLog.i("tag", "url="+url);  
		        YTLog.i("tag", "userAgent="+userAgent);  
		        YTLog.i("tag", "contentDisposition="+contentDisposition);  
		        YTLog.i("tag", "mimetype="+mimetype);  
		        YTLog.i("tag", "contentLength="+contentLength);  
		          
		        // Sends any download URL to another app through an ACTION_VIEW intent instead of
		        // saving the file in the WebView.
		        Uri uri = Uri.parse(url);  
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		        startActivity(intent);  
				
			}  
		});
		YTLog.i("System.out", "-------------------"+imageUrl+"-----------------------");
		// imageUrl is filled by createHead, so createHead must already have run when this loads.
		image_wv.loadUrl(imageUrl);
        if (dialog == null||!dialog.isShowing()){//进行判断非常必要，否则会显示很多的dialog
	    	dialog = ProgressDialog.show(this,  
	                   null, "正在加载，请稍后......"); 
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()  //用于点击物理返回键，关闭加载框
	    	{
	    	 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	    	 {
	    		 // Only the first Back press closes the dialog (repeat count 0). Returning false
	    		 // lets the key go on to normal handling.
	    		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	                 dialog.dismiss();
	    	  }
	    	  return false;
	    	 }}); 
        }
		
		return webViewImageSizeBody;
	}
	
	@Override
	protected View createHead() {
		View headView = super.createHead();
		intent = getIntent();
		extras = intent.getExtras();
		// getExtras returns null when the Intent has no extras, and this line then throws. Callers
		// supply the keys imageurl and titlecontent.
		imageUrl = extras.getString("imageurl");
		title = extras.getString("titlecontent");
		setTitleInfo(title);
		return headView;
	}


	@Override
	protected void onClickClient(View v) {
		
	}


	class webViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			YTLog.i("System.out", "==============="+url+"================");
			// Each intercepted link raises the counter that onKeyDown later uses up on back steps.
			inToPageNext++;
			// The WebView loads the URL itself, so a redirect replaces the current history entry.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			YTLog.i("HomeHtmlActivity", "onPageFinished");
			// Closes the dialog only while the activity is still live and the dialog is showing,
			// so repeated onPageFinished calls do nothing extra.
			if (!WebviewH5Activity.this.isFinishing()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBean = false;
		// Example: two link clicks leave inToPageNext at 2. Two Back presses go back in the page
		// and bring it to 0. A third press goes to BaseActivity even if canGoBack is still true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && image_wv.canGoBack()) {  
			if (inToPageNext !=0) {
				image_wv.goBack();
				inToPageNext--;
				isBean = true;
			}else{
				isBean = super.onKeyDown(keyCode, event);
			}
        } else {  
        	isBean = super.onKeyDown(keyCode, event);  
        }
		return isBean;
	}
	
}
