package com.evtemex.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.evtemex.activity.BaseActivity;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUtil;

public class SpecialUrlHandlerUtil {

	public static final String RECEIVE_CARD_URL = "miaojie://newsalevip/receivecard?";
	public static final String GOODS_DETAIL_URL = "miaojie://newsale/goodsDetail?";

	public static boolean handleUrl(BaseActivity activity, String url) {
		boolean handle = false;
		// Prefix match against the environment's card download URL; a nativeurl query parameter
		// wins over building a receive-card URL.
		if (url.startsWith(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.RETAILCARD_DOWNLOAD_URL, null))) {
			Uri uri = Uri.parse(url);
			String storeId = uri.getQueryParameter("storeId");
			String employeeId = uri.getQueryParameter("employeeId");
			String nativeUrl = uri.getQueryParameter("nativeurl");
			String tempUrl = "";
			// Set before the parameters are checked, so the method returns true even when every
			// parameter is empty and nothing is opened.
			handle = true;
			if (!TextUtils.isEmpty(nativeUrl)) {
				NavUtil.navigate(activity, nativeUrl);
			} else {
				if (!TextUtils.isEmpty(storeId)) {
					tempUrl = RECEIVE_CARD_URL + "storeId=" + storeId;
				} else if (!TextUtils.isEmpty(employeeId)) {
					tempUrl = RECEIVE_CARD_URL + "storeId=" + storeId + "&employeeId=" + employeeId;
				}

				if (!TextUtils.isEmpty(tempUrl)) {
					NavUtil.navigate(activity, tempUrl);
				}
			}

		} else {
			// Defaults to "0", so item-detail interception stays off unless the remote value is
			// "1" in any case.
			boolean hasItemDetailGray = OrangeConfigUtil.getMainConfig("Open-ItemDetail-React-native-new", "0")
					.equalsIgnoreCase("1");
			if (hasItemDetailGray && !CommonUtil.isAndroid601()) {
				if (url.startsWith(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ITEM_RN_URL, null))) {
					Uri uri = Uri.parse(url);
					String itemCode = uri.getQueryParameter("itemCode");
					String itemId = uri.getQueryParameter("itemId");
					String storeId = uri.getQueryParameter("storeId");
					String skuId = uri.getQueryParameter("skuId");
					String tempUrl = new String();
					handle = true;
					// itemCode takes precedence; otherwise itemId and storeId are both required,
					// and skuId is appended as it is, so a missing one becomes "skuId=null".
					if (!TextUtils.isEmpty(itemCode)) {
						tempUrl = GOODS_DETAIL_URL + "itemCode=" + itemCode;
					} else if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(storeId)) {
						tempUrl = GOODS_DETAIL_URL + "itemId=" + itemId + "&storeId=" + storeId + "&skuId=" + skuId;
					}
					if (!TextUtils.isEmpty(tempUrl)) {
						NavUtil.navigate(activity, tempUrl);
					}
				}
			}

		}

		return handle;
	}

}
