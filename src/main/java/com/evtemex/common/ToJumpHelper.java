/*
 * Static helpers that start screens from a given Context, each building an explicit Intent for one
 * activity. Product detail opens the in-app web view when an H5 url is given, and otherwise opens
 * the native detail screen with the sku as an extra. Free-form jump urls are handed to JumpCtrler,
 * which needs a BaseActivity rather than a plain Context.
 */
package com.evtemex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtemex.AddressListActivity;
import com.evtemex.BaseActivity;
import com.evtemex.LoginActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.RecentlyActivity;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.promotion.ui.MyCouponActivity;
import com.evtemex.module.ytpassport.ui.YTPassportRegisterActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

public class ToJumpHelper {

	/**
	 * 跳转到商品详情
     */
	public static void toProductDetail(Context mContext,String sku,String h5Url) {
		// Any non-empty h5Url wins over the sku; with sku "A1" and h5Url "", the native screen
		// opens.
		if (!StringUtil.isEmpty(h5Url)) {
			H5WebViewHelper.goInnerWebview(
					mContext,
					mContext.getString(R.string.product_detail), h5Url);
		} else {
			toProductDetail(mContext, sku);
		}
	}

	/**
	 * 跳转到商品详情
	 */
	public static void toProductDetail(Context mContext,String sku) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// The extra is keyed "sku", so renaming the key breaks any screen that reads it. When
		// called from the product list, that list first records the clicked item as "I-" plus
		// Tools.getTarget(sku).
		extras.putString("sku", sku);

		// 记录点击商品位置
		if (mContext instanceof ProductListActivity) {
			((ProductListActivity) mContext)
					.setRecordTarget("I-" + Tools.getTarget(sku));
		}

		YTLog.debugInfo("productcode", sku);
		intent.setClass(mContext, ProductDetailActivity.class);
		intent.putExtras(extras);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到注册页面
	 */
	public static void toRegister(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, YTPassportRegisterActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到登录页面
	 */
	public static void toLogin(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}
	/**
	 * 跳转到最近浏览
	 */
	public static void toRecentLy(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, RecentlyActivity.class);
		mContext.startActivity(intent);
	}


    /**
     * 收货地址
     */
	public static void toAddress(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, AddressListActivity.class);
		mContext.startActivity(intent);
	}

    /**
	 * 跳转到我的优惠券
	 */
	public static void toMyCoupon(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, MyCouponActivity.class);
		mContext.startActivity(intent);
	}

	public static void toJumpUrl(BaseActivity context, String jumpUrl){
		JumpCtrler.doJump(context, jumpUrl);
	}
}
