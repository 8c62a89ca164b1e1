/*
 * A web view client for pop pages that, on each URL navigation, shows or hides the hosting
 * activity's close button and then leaves the loading decision to the base client.
 */
package com.evtemex.poplayer;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebView;

import com.evtemex.R;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.util.PopLayerLog;

import java.net.URL;

public class PoplayerWebViewClient extends WVWebViewClient {

	private final PoplayerConfigsResult.PopInfo mConfigItem;

	public PoplayerWebViewClient(Context context,PoplayerConfigsResult.PopInfo item) {
		super(context);
		this.mConfigItem = item;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean reVal = false;
		try {
			final Context context = view.getContext();
			// Without an Activity there is no close button to look up, so the base client alone
			// decides.
			if(!(context instanceof Activity)){
				return super.shouldOverrideUrlLoading(view, url);
			}
			final URL urlObj = new URL(url);
			final String query = urlObj.getQuery();
            // Substring match on the raw query, so ?a=1&poplayer_force_closebtn=1 forces the
            // button visible.
            boolean ifShowCloseBtnByQuery = query != null
					&& query.contains("poplayer_force_closebtn");
			// The instanceof check is also false when no config item was given.
			boolean ifShowCloseBtnByConfig = mConfigItem instanceof PoplayerConfigsResult.PopInfo
					&& mConfigItem.showCloseBtn;
			final int visibility = (ifShowCloseBtnByQuery | ifShowCloseBtnByConfig) ? View.VISIBLE
					: View.GONE;

			final Activity activityCxt = (Activity) context;
			final View closeBtn = activityCxt.findViewById(R.id.btn_close);
			closeBtn.setVisibility(visibility);
			PopLayerLog
					.logInfo("PoplayerWebViewClient.shouldOverrideUrlLoading?showCloseBtnByQuery=%s&showCloseBtnByConfig=%s",
							ifShowCloseBtnByQuery, ifShowCloseBtnByConfig);
			reVal = super.shouldOverrideUrlLoading(view, url);
		} catch (Throwable e) {
			PopLayerLog.logException("PoplayerWebViewClient.shouldOverrideUrlLoading.error."+e.toString(),e);
			// Failures such as a malformed URL or a missing close button are logged, and the base
			// client still decides the load.
			reVal = super.shouldOverrideUrlLoading(view, url);
		}
		return reVal;
	}

}
