package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.dealcenter.bean.BuyHelper;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;

import java.net.URLEncoder;

/**
 * 结算中心: the checkout is the deal-center web page, so this opens it and closes. "Buy now" from a
 * product ("itemCode", "number") goes through BuyHelper.immediatelyBuy; the cart ("fromshopcar")
 * opens the page for the selected cart items of the user in the Constant.USER_USERID extra.
 */
public class DealCenterActivity extends BaseActivity {

	@Override
	protected void initialize() {
		mHideTitleBar = true;
		mHasTitle = false;
		mShowBody = false;
		mIsConnectNet = false;
		mHasNavigateBar = false;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		String itemCode = extras.getString("itemCode");
		if (!StringUtil.isEmpty(itemCode)) {
			BuyHelper.immediatelyBuy(itemCode, extras.getString("number"), extras.getString("killid"), 0, this);
		} else {
			String userId = StringUtil.nullToEmpty(extras.getString(Constant.USER_USERID));
			Intent intent = new Intent(this, BaseWebviewActivity.class);
			intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, Constant.NETURL_DEAL_CENTER
					+ "?platFormId=2&apptcsc=" + URLEncoder.encode(userId));
			intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, true);
			intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onClickClient(View v) {
	}
}
