/*
 * Shows the shopping cart in a web view screen. When a result arrives with both codes 9999 or both
 * 10003 and the page is still the cart, it reloads the cart URL from ShopcartHelper; other results
 * go to the superclass.
 */
package com.evtemex;

import android.content.Intent;

import com.evtemex.common.ShopcartHelper;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;

public class ShopcartActivity extends BaseWebviewActivity {

	protected void initialize() {
		super.initialize();
		mHasTitle = true;
		mHasNavigateBar = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result code must match; a null or blank current URL skips the reload.
		if (9999==requestCode&&9999==resultCode) {
			//刷新购物车页面
			if (mWebView!=null&&!StringUtil.isBlank(mWebView.getUrl())&&mWebView.getUrl().contains(Constant.NETURL_SHOP_CART)) {
				mWebView.loadUrl(ShopcartHelper.getShopcartUrl());
			}
		}else if(10003==requestCode&&10003==resultCode){
			if (mWebView!=null&&!StringUtil.isBlank(mWebView.getUrl())&&mWebView.getUrl().contains(Constant.NETURL_SHOP_CART)) {
				mWebView.loadUrl(ShopcartHelper.getShopcartUrl());
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
