/*
 * Hosts an auto-scrolling banner of template items inside the shared root layout and opens an
 * item's target URL when it is tapped. createView builds a TemplateBannerView that reports taps
 * back through callback using CALLBACK_CLICK_BANNER. refreshData feeds the banner the item list
 * and starts scrolling. Scrolling stops when the template goes to the scrap heap.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.ui.banner.TemplateBannerView;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;

public class DLayoutBanner extends BasicModelView implements ICallback,
		ITemplateControl {
	private TemplateBannerView bannerView;
	/**
	 * Callback type handed to the banner and matched in callback, so a banner tap can be told
	 * apart from other callback types.
	 */
	private final int CALLBACK_CLICK_BANNER = 423423423;

	public DLayoutBanner(Context ctx) {
		super(ctx);
	}

	public DLayoutBanner(Context ctx,
			IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(ctx, imageViewOnclicKCallBack);
	}

	@Override
	protected void initMargins() {
		// Only these six fields are set here, without a call to super.initMargins.
		this.topMargin = 0;
		this.bottomMargin = 0;
		this.leftMargin = 0;
		this.rightMargin = 0;
		this.dividePadding = 0;
		this.isAdjustDlayout = false;
	}

	@Override
	protected void createView() {
		super.createView();
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView
				.findViewById(R.id.dlayout_root);
		bannerView = new TemplateBannerView(mContext,
				R.mipmap.defaulticon_320_300, CALLBACK_CLICK_BANNER, this,
				R.drawable.sel_homebanner_dot, true);
		dlayout_root.addView(bannerView.getRootView());
	}

	@Override
	public void refreshData(TemplateInfo bean) {
		if (bean == null)
			return;
		adjustImgMargins(bean);
		setFloorBg(mRootView, bean.getFloorInfo());
		try {
			ArrayList<TemplateItem> beanList = bean.getItemList();
			// With a null or empty list, the banner keeps its earlier contents and its scroll
			// state.
			if (ListUtils.isEmptyList(beanList))
				return;
			bannerView.refreshBanner(beanList);
			bannerView.startAutoScroll();
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	@Override
	public void callback(int callbackType, Object... params) {
		// Acts only on a banner tap that carries exactly one TemplateItem. mContext must be a
		// BaseActivity for the cast below to succeed.
		if (callbackType == CALLBACK_CLICK_BANNER && params != null
				&& params.length == 1 && params[0] instanceof TemplateItem) {
			TemplateItem iImageBean = (TemplateItem) params[0];
			JumpCtrler.doJump((BaseActivity) mContext,
					iImageBean.getToURl());
		}
	}

	/**
	 * 
	 * @param isStop
	 *            true : 停止自动轮播
	 */
	public void switchAutoScrollStatus(boolean isStop) {
		// Does nothing until createView has built the banner.
		if (bannerView != null) {
			if (isStop) {
				bannerView.stopAutoScroll();
			} else {
				bannerView.startAutoScroll();
			}
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		switchAutoScrollStatus(true);
	}

}
