/*
 * Hosts an H5 web page inside an activity. onCreate builds an H5PageImpl, registers the bar,
 * toolbar and web-content views with its plugin manager, places them in a RelativeLayout root, and
 * turns the page's start params into page intents. A local broadcast receiver listens for
 * payment-result actions. When the status and result text match, it loads the embedded
 * call_back_url and starts a paid-parking-fee request for the mall id passed in the intent extras,
 * whose replies come back through the handler. Lifecycle callbacks forward resume, pause, back and
 * close events to the page.
 */
package com.alipay.mobile.h5container.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.core.H5PageImpl;
import com.alipay.mobile.h5container.env.H5Environment;
import com.alipay.mobile.h5container.util.H5Log;
import com.alipay.mobile.h5container.util.H5Utils;
import com.alipay.mobile.h5container.util.KeyboardUtil;
import com.alipay.mobile.h5container.view.H5FontBar;
import com.alipay.mobile.h5container.view.H5NavigationBar;
import com.alipay.mobile.h5container.view.H5TitleBar;
import com.alipay.mobile.h5container.view.H5ToolBar;
import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.MtopTaobaoTaojiePaidParkingFeeResponseData;
import com.evtemex.business.PaidParkingFeeBusiness;
import com.evtemex.etc.GlobalVar;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;
import java.util.Set;

public class H5Activity extends ScrollActivity {
	public static final String TAG = "H5Activity";
	private H5TitleBar h5TitleBar;
	private H5NavigationBar h5NavBar;
	private H5ToolBar h5ToolBar;
	private H5FontBar h5FontBar;
	private H5WebContent h5WebContainer;
	private H5PageImpl h5Page;
	private ViewGroup h5RootView;
	private View h5WebContent;
	/**
	 * False until the first onResume. It lets later resumes be told apart from the first one, and
	 * lets onDestroy tear the page down only if it was ever resumed.
	 */
	private boolean isRunning;
	/**
	 * Filled by applyParams from h5Page.getParams(). The keyboard listener later reads publicId
	 * from it.
	 */
	private Bundle startParams;
	private PageListener pageListener;
	private View titleBarView;
	private View toolBarView;
	private boolean newNavStyle;
	private KeyboardUtil KeyboardHelper;
	private PaidParkingFeeBusiness mPaidParkingFeeBusiness;
	/**
	 * Receives replies from PaidParkingFeeBusiness, which is built with this handler in
	 * upGetRedMoneyAsyncTask. Message 11069 shows the payment-record failure toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11068:
				MtopTaobaoTaojiePaidParkingFeeResponseData data = (MtopTaobaoTaojiePaidParkingFeeResponseData) msg.obj;
				break;
			case 11069:
				ViewUtil.showToast(getString(R.string.mall_record_pay_message_failed));
				break;
			}
		}
	};

	private String strUrl = "https://wappaygw.alipay.com/cashier/browser_payment_result.htm?tradeNo=TRADE_NO&ordertoken=ORDER_TOKEN";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newNavStyle = true;
		Bundle args = getIntent().getExtras();
		if (args != null) {
			// Falls back to 0 when the extra is absent. That value is later sent with the
			// parking-fee request.
			mallId = args.getLong("mall_id_key", 0);
		}
		// Set before inflating and building bars, since the bar setup reads dimensions through
		// H5Environment.getResources().
		H5Environment.setContext(this);
		setContentView(R.layout.h5_activity);
		h5RootView = (ViewGroup) findViewById(R.id.h5_container_root);
		h5Page = new H5PageImpl(this, null);
		h5Page.setHandler(new H5Page.H5PageHandler() {
			@Override
			public boolean shouldExit() {
				return true;
			}
		});

		// newNavStyle was just set to true, so the navigation bar is built here.
		if (newNavStyle) {
			initNavBar();
		} else {
			initTitleBar();
		}
		// The toolbar must exist before initWebContent so that toolBarView is non-null and the web
		// content can be laid out above it.
		initToolBar();
		initWebContent();

		initHelpers();
		// The page's own params come first, because applyParams reads them back through
		// h5Page.getParams().
		h5Page.applyParams();
		applyParams();
		// The receiver listens for both the failure and success actions. It unregisters itself
		// after handling one non-null intent.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	private void sendUserTrack(String eventId, Properties properties) {
		TBSUtil.ctrlClickedWithLocation(this, eventId, properties);
	}

	private long mallId = 0l;

	public void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Tracking fires for every broadcast, before the null-intent check, and uses the
			// global current mall id rather than the mallId field.
			Properties prop = new Properties();
			prop.put("mallId", "" + GlobalVar.currentMallId);
			sendUserTrack("ParkFeePaymentFinished", prop);
			if (intent != null) {
				StringBuffer sb = new StringBuffer();
				if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
					sb.append("支付失败");
				} else {
					sb.append("支付成功");
				}
				String payResultCode = intent.getStringExtra("resultStatus");
				String ret = payResultCode;
				// The callback URL is followed only when resultStatus is exactly "9000".
				if (ret.equals("9000")) {
					String payResultMsg = intent.getStringExtra("result");
					//从支付结果中找到 callback_url
					if (!TextUtils.isEmpty(payResultMsg) && payResultMsg.length() > 0 && payResultMsg.contains("call_back_url=\"")) {
						int startIndex = payResultMsg.indexOf("call_back_url=\"");
						String callbackUrl = payResultMsg.substring(startIndex + 15, payResultMsg.length());
						int endIndex = callbackUrl.indexOf("\"");
						String backUrl = callbackUrl.substring(0, endIndex);
						h5Page.loadUrl(backUrl);
						upGetRedMoneyAsyncTask();
					}
				}
				// Unregistering here makes this receiver handle at most one payment result.
				LocalBroadcastManager.getInstance(H5Activity.this).unregisterReceiver(receiver);
			}
		}
	};

	/**
	 * 上传支付成功事件
	 */
	private void upGetRedMoneyAsyncTask() {
		// Any earlier request has its listener cancelled and is dropped before a new one starts,
		// so only the latest request reports to the handler.
		if (mPaidParkingFeeBusiness != null) {
			mPaidParkingFeeBusiness.cancelListener();
			mPaidParkingFeeBusiness = null;
		}
		mPaidParkingFeeBusiness = new PaidParkingFeeBusiness(handler, this);
		mPaidParkingFeeBusiness.requestPaidParkingFee(mallId);
	}

	private void initHelpers() {
		KeyboardHelper = new KeyboardUtil(this);
		KeyboardHelper.setListener(keyboardListener);
	}

	private KeyboardUtil.KeyboardListener keyboardListener = new KeyboardUtil.KeyboardListener() {
		@Override
		public void onKeyboardVisible(boolean visible) {
			H5Log.d(TAG, "onKeyboardVisible " + visible);
			if (visible) {
				String publicId = H5Utils.getString(startParams, "publicId", "");
				String url = h5Page.getUrl();
				JSONObject params = new JSONObject();
				params.put("publicId", publicId);
				params.put("url", url);
				h5Page.sendIntent("keyboardBecomeVisible", params);
			}
		}
	};

	private void initNavBar() {
		h5NavBar = new H5NavigationBar(h5Page);
		h5Page.getPluginManager().register(h5NavBar);
		titleBarView = h5NavBar.getContent();
		int titleHeight = (int) H5Environment.getResources().getDimension(R.dimen.h5_title_height);
		// In immersive mode the bar grows by the status-bar height, and its status_bar child is
		// sized to fill that extra space.
		if (isImmersed()) {
			titleHeight += UIUtils.getStatusBarHeight((Context) this);
			View statusbar = titleBarView.findViewById(R.id.status_bar);
			android.view.ViewGroup.LayoutParams statusbarSize = statusbar.getLayoutParams();
			statusbarSize.height = UIUtils.getStatusBarHeight((Context) this);
			setStatusBarDark(false);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Inserted at index 0 as the first child, anchored to the top.
		h5RootView.addView(titleBarView, 0, layoutParams);
	}

	private void initTitleBar() {
		h5TitleBar = new H5TitleBar(h5Page);
		h5Page.getPluginManager().register(h5TitleBar);
		titleBarView = h5TitleBar.getContent();
		int titleHeight = (int) H5Environment.getResources().getDimension(R.dimen.h5_title_height);
		// Same immersive sizing as initNavBar, but the status-bar colour is left unchanged here.
		if (isImmersed()) {
			titleHeight += UIUtils.getStatusBarHeight((Context) this);
			View statusbar = titleBarView.findViewById(R.id.status_bar);
			android.view.ViewGroup.LayoutParams statusbarSize = statusbar.getLayoutParams();
			statusbarSize.height = UIUtils.getStatusBarHeight((Context) this);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		h5RootView.addView(titleBarView, 0, layoutParams);
	}

	private void initToolBar() {
		h5ToolBar = new H5ToolBar(h5Page);
		h5Page.getPluginManager().register(h5ToolBar);
		toolBarView = h5ToolBar.getContent();
		int height = (int) H5Environment.getResources().getDimension(R.dimen.h5_bottom_height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Appended as the last child and anchored to the bottom.
		h5RootView.addView(toolBarView, h5RootView.getChildCount(), layoutParams);
	}

	private void initFontBar() {
		h5FontBar = new H5FontBar(h5Page);
		h5Page.getPluginManager().register(h5FontBar);
	}

	private void initWebContent() {
		h5WebContainer = new H5WebContent(h5Page);
		h5WebContent = h5WebContainer.getContent();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Each rule is added only if that bar exists, so the content stretches over any missing
		// bar's space.
		if (toolBarView != null) {
			layoutParams.addRule(RelativeLayout.ABOVE, toolBarView.getId());
		}
		if (titleBarView != null) {
			layoutParams.addRule(RelativeLayout.BELOW, titleBarView.getId());
		}
		// Also inserted at index 0, ahead of the title bar added earlier. The plugin is registered
		// only after the view is placed.
		h5RootView.addView(h5WebContent, 0, layoutParams);
		h5Page.getPluginManager().register(h5WebContainer);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back-key event is consumed, and it is turned into h5PagePhysicalBack for
		// the page to handle. Repeats from a held key and all other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			h5Page.sendIntent("h5PagePhysicalBack", null);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only marks the activity as running. Every later resume notifies the
		// page with h5PageResume.
		if (!isRunning) {
			isRunning = true;
		} else {
			h5Page.sendIntent("h5PageResume", null);
		}
		// WebView.onResume and onPause are called only on API 11 and above, and only when the page
		// has a WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (h5Page.getWebView() != null) {
				h5Page.getWebView().onResume();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (h5Page.getWebView() != null) {
				h5Page.getWebView().onPause();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Unregistered unconditionally, since the receiver stays registered until a payment result
		// arrives.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Teardown runs only if onResume ever ran. It cancels any pending fee request, exits the
		// page, sends h5PageClosed, then drops the bars and detaches the keyboard listener.
		if (isRunning) {
			if (mPaidParkingFeeBusiness != null) {
				mPaidParkingFeeBusiness.cancelListener();
				mPaidParkingFeeBusiness = null;
			}
			H5Log.d(TAG, "stop H5Activity");
			isRunning = false;
			h5Page.exitPage();
			h5Page.sendIntent("h5PageClosed", null);
			h5ToolBar = null;
			h5TitleBar = null;
			h5FontBar = null;
			KeyboardHelper.setListener(null);
			KeyboardHelper = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The listener is one-shot: it receives a single result and is then cleared, so callers
		// must set it again before each launch.
		if (pageListener != null) {
			pageListener.onActivityResult(resultCode, data);
			pageListener = null;
		}
	}

	public static interface PageListener {
		public void onActivityResult(int resultCode, Intent data);
	}

	private void applyParams() {
		startParams = h5Page.getParams();
		boolean showToolBar = H5Utils.getBoolean(startParams, "showToolBar", false);
		// Showing the toolbar forces showTitleBar to false in the params. This happens before the
		// key loop, so that key is also turned into an event.
		if (showToolBar) {
			H5Log.d(TAG, "force to hide titlebar!");
			startParams.putBoolean("showTitleBar", false);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("H5 start params:");
		Set<String> keys = startParams.keySet();
		for (String key : keys) {
			sb.append(String.format("\n[%s ==> %s]", key, startParams.get(key)));
		}
		H5Log.d(TAG, sb.toString());
		// Events are sent in the bundle's key-set order, and keys outside the list below send
		// nothing. For example, with only showToolBar=true, the loop sends showToolbar and
		// hideTitlebar.
		for (String key : keys) {
			JSONObject params = new JSONObject();
			String event = null;
			if ("showTitleBar".equals(key)) {
				// Defaults differ by key: showTitleBar, readTitle and canPullDown default to true,
				// while the rest default to false.
				event = H5Utils.getBoolean(startParams, key, true) ? "showTitlebar" : "hideTitlebar";
			} else if ("showToolBar".equals(key)) {
				event = H5Utils.getBoolean(startParams, key, false) ? "showToolbar" : "hideToolbar";
			} else if ("defaultTitle".equals(key)) {
				params.put("title", H5Utils.getString(startParams, key));
				event = "setTitle";
			} else if ("readTitle".equals(key)) {
				event = "readTitle";
				params.put(key, H5Utils.getBoolean(startParams, key, true));
			} else if ("toolbarMenu".equals(key)) {
				// The whole toolbarMenu string is parsed as JSON and replaces the empty params
				// object.
				params = H5Utils.parseObject(H5Utils.getString(startParams, key));
				event = "setToolbarMenu";
			} else if ("pullRefresh".equals(key)) {
				event = "pullRefresh";
				params.put(key, H5Utils.getBoolean(startParams, key, false));
			} else if ("canPullDown".equals(key)) {
				event = "canPullDown";
				params.put(key, H5Utils.getBoolean(startParams, key, true));
			} else if ("showProgress".equals(key)) {
				event = "showProgressBar";
				params.put(key, H5Utils.getBoolean(startParams, key, false));
			}
			if (!TextUtils.isEmpty(event)) {
				h5Page.sendIntent(event, params);
			}
		}
	}
}
