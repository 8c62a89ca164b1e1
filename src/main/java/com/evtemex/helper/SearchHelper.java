package com.evtemex.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evtemex.nav.NavUtil;

import java.util.HashMap;

public class SearchHelper {
	public static void openSearch(Context context, Long mallId,
			String gdMallId, String tableId, String shopId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// mallId is always added, and a null Long fails on unboxing with NullPointerException; the
		// other arguments are added only when non-empty.
		params.put("mallId",
				Long.toString(mallId));
		if (!TextUtils.isEmpty(gdMallId)) {
			params.put("gdMallId",
					gdMallId);
		}
		if (!TextUtils.isEmpty(tableId)) {
			params.put("tableId", tableId);
		}
		if (!TextUtils.isEmpty(shopId)) {
			// The shop id is sent under the key storeId.
			params.put("storeId", shopId);
		}
		String url = NavUtil.appendQuery("miaojie://common/search", params);
		NavUtil.navigate(context, url);
	}

	public static void openSearchWithFilters(Context context, Long mallId,
			String orignMallId, String orignLevelId, String orignShopId,
			String currentTab, String hint) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mallId",
				Long.toString(mallId));

		if (!TextUtils.isEmpty(orignMallId)) {
			params.put("gdMallId",
					orignMallId);
		}
		if (!TextUtils.isEmpty(orignLevelId)) {
			params.put("tableId",
					orignLevelId);
		}
		if (!TextUtils.isEmpty(orignShopId)) {
			params.put("storeId", orignShopId);
		}

		// The tab is sent as type and the hint as placeholder; the other keys match openSearch, so
		// orignLevelId ends up in tableId.
		if (!TextUtils.isEmpty(currentTab)) {
			params.put("type", currentTab);
		}

		if (!TextUtils.isEmpty(hint)) {
			params.put("placeholder", hint);
		}
		String url = NavUtil.appendQuery("miaojie://common/search", params);
		NavUtil.navigate(context, url);
	}

}
