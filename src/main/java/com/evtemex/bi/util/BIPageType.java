/*
 * Maps activity class names to six-digit page_type strings for BI logs. The map is a static
 * HashMap built on the first getPageType call and reused after that. Each key is a fully qualified
 * class name, and an unknown name gives an empty string rather than null.
 */
package com.evtemex.bi.util;

import com.evtemex.AboutActivity;
import com.evtemex.AddressEditActivity;
import com.evtemex.AddressListActivity;
import com.evtemex.CaptureActivity;
import com.evtemex.FeedbackActivity;
import com.evtemex.HelpActivity;
import com.evtemex.KillNewActivity;
import com.evtemex.LimitBuyActivity;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.LoginActivity;
import com.evtemex.MessageCenterActivity;
import com.evtemex.MoreOtherActivity;
import com.evtemex.MyEvtemexActivity;
import com.evtemex.OrderSubmitActivity;
import com.evtemex.PayPwdActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.RegisterFindPwdActivity;
import com.evtemex.ShopcartActivity;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.module.bindphone.BindPhoneActivity;
import com.evtemex.module.bindphone.BindPhoneEditActivity;
import com.evtemex.module.bindphone.BindPhoneViewActivity;
import com.evtemex.module.category.ui.CategoryActivity;
import com.evtemex.module.promotion.ui.MyCouponActivity;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.order.OrderListActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.shake.ShakeActivity;

import java.util.HashMap;

/**
 * 
 * bi的页面类型，按Activity的类名映射为6位的page_type。
 * 
 */
public class BIPageType {

	/**
	 * Null until the first lookup, then filled once by initPageTypeMap; nothing here clears it.
	 */
	private static HashMap<String, String> mPageTypeMap;

	/**
	 * 获取PageType，没有对应的类型时返回空串
	 * 
	 * @param className
	 * @return
	 */
	public static String getPageType(String className) {
		// Lazy build: the first call creates all entries, and later calls only do a lookup.
		if (mPageTypeMap == null) {
			initPageTypeMap();
		}
		// Starting from "" makes any missing key return an empty string; for example
		// "com.evtemex.home.ui.HomeActivity" returns "104001", while the simple name
		// "HomeActivity" misses and returns "".
		String pageIdString = "";
		if (mPageTypeMap.containsKey(className)) {
			pageIdString = mPageTypeMap.get(className);
		}
		return pageIdString;
	}

	private static void initPageTypeMap() {
		// Creates the map only if absent, so a repeat call writes the same keys again with the
		// same values instead of adding duplicates.
		if (mPageTypeMap == null) {
			mPageTypeMap = new HashMap<String, String>();
		}
		// Class.toString() gives "class com.evtemex.home.ui.HomeActivity". Removing "class" and
		// trimming leaves "com.evtemex.home.ui.HomeActivity", the same text as getName(), which is
		// what callers must pass.
		mPageTypeMap.put(HomeActivity.class.toString()
				.replace("class", "").trim(), "104001");
		mPageTypeMap.put(SearchActivity.class.toString()
				.replace("class", "").trim(), "104002");
		mPageTypeMap.put(KillNewActivity.class.toString()
				.replace("class", "").trim(), "104200");
		mPageTypeMap.put(LimitBuyActivity.class.toString()
				.replace("class", "").trim(), "104400");
		// ProductListActivity 104100 and LimitBuyProdutListActivity 104102 share the 1041 prefix;
		// entries need not be added in value order, as 104200 and 104400 are put before them.
		mPageTypeMap.put(ProductListActivity.class.toString()
				.replace("class", "").trim(), "104100");
		mPageTypeMap
				.put(LimitBuyProdutListActivity.class.toString().replace("class", "").trim(),
						"104102");
		mPageTypeMap.put(ProductDetailActivity.class.toString()
				.replace("class", "").trim(), "104500");
		mPageTypeMap.put(ShopcartActivity.class.toString()
				.replace("class", "").trim(), "104600");
		mPageTypeMap.put(CategoryActivity.class.toString()
				.replace("class", "").trim(), "104700");
		mPageTypeMap.put(MyEvtemexActivity.class.toString()
				.replace("class", "").trim(), "104800");
		mPageTypeMap
				.put(LoginActivity.class.toString().replace("class", "").trim(),
						"104801");
		// Values skip numbers such as 104803, 104808 and 104810; HashMap does not check values for
		// repeats, so a new page must be given an unused value by hand.
		mPageTypeMap.put(RegisterFindPwdActivity.class.toString()
				.replace("class", "").trim(), "104802");
		mPageTypeMap.put(OrderListActivity.class.toString()
				.replace("class", "").trim(), "104804");
		mPageTypeMap.put(OrderDetailActivity.class.toString()
				.replace("class", "").trim(), "104805");
		mPageTypeMap.put(MyCouponActivity.class.toString()
				.replace("class", "").trim(), "104806");
		mPageTypeMap.put(AddressListActivity.class.toString()
				.replace("class", "").trim(), "104807");
		mPageTypeMap.put(AddressEditActivity.class.toString()
				.replace("class", "").trim(), "104809");
		mPageTypeMap
				.put(PayPwdActivity.class.toString().replace("class", "").trim(),
						"104811");
		mPageTypeMap.put(MoreOtherActivity.class.toString()
				.replace("class", "").trim(), "104812");
		mPageTypeMap.put(HelpActivity.class.toString()
				.replace("class", "").trim(), "104813");
		mPageTypeMap.put(FeedbackActivity.class.toString()
				.replace("class", "").trim(), "104814");
		mPageTypeMap.put(AboutActivity.class.toString()
				.replace("class", "").trim(), "104815");
		mPageTypeMap.put(OrderSubmitActivity.class.toString()
				.replace("class", "").trim(), "104818");
		mPageTypeMap.put(MessageCenterActivity.class.toString()
				.replace("class", "").trim(), "104819");
		// CaptureActivity and ShakeActivity take 104901 and 104902, the only values here outside
		// the 1040xx to 1048xx range.
		mPageTypeMap
				.put(CaptureActivity.class.toString().replace("class", "").trim(),
						"104901");
		mPageTypeMap
				.put(ShakeActivity.class.toString().replace("class", "").trim(),
						"104902");
		// 绑定手机号模块公用一个type
		mPageTypeMap.put(BindPhoneActivity.class.toString()
				.replace("class", "").trim(), "104822");
		// Because the three bind-phone activities share 104822, reports from them cannot be told
		// apart by page_type alone.
		mPageTypeMap.put(BindPhoneViewActivity.class.toString()
				.replace("class", "").trim(), "104822");
		mPageTypeMap.put(BindPhoneEditActivity.class.toString()
				.replace("class", "").trim(), "104822");

	}

}
