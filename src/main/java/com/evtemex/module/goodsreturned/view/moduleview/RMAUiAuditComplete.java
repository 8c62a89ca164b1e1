/*
 * Builds the read-only "audit complete" screen of a goods-return request by creating one
 * sub-module view per section, then filling them from a ManageDetailBean. Only uiType 5 is
 * handled; other types are logged and left empty. Filling must come after createView, because
 * refreshAuditComplete uses the module fields that initUIAuditComplete assigns. Replacement
 * requests, recognised by a substring of rmaname, swap the refund sections for an SKU section and
 * a receiving-address section.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.AddressBean;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.DetailReasonBean;
import com.evtemex.module.goodsreturned.view.bean.LogisticsInfoBean;
import com.evtemex.module.goodsreturned.view.bean.ManageDetailBean;
import com.evtemex.module.goodsreturned.view.bean.MultiselectBean;
import com.evtemex.module.goodsreturned.view.bean.ProductDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ReasonBean;
import com.evtemex.module.goodsreturned.view.bean.RefundInfoBean;
import com.evtemex.module.goodsreturned.view.bean.SingleTextViewBean;
import com.evtemex.module.goodsreturned.view.bean.SkuShowBean;
import com.evtemex.module.goodsreturned.view.bean.UploadPictureBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

public class RMAUiAuditComplete extends RMABaseModuleView {
	public String TAG = "RMAUiAuditComplete";

	public RMAUiAuditComplete(Context context, ModuleType moduleType,
			int uiType, Handler handler) {
		super(context, moduleType, uiType, handler);
	}

	@Override
	public void createView() {
		// The UI is built only when the layout inflated; otherwise every module field stays unset.
		parserRootLayout(R.layout.goodsreturned_body);
		if (mRootView != null) {
			initFindResId();
			initUI();
		}
	}

	/**
	 * UI初始化
	 */
	private void initUI() {
		try {
			switch (getUiType()) {
			case 5: {// 审核完成
				initUIAuditComplete();
				break;
			}
			default: {
				YTLog.e(TAG, "initUI type is not support");
				break;
			}
			}
			// Runs even for an unsupported type, where no modules were created, so the whole block
			// is wrapped in a try and failures are only logged.
			if (isSupportViewType(getUiType())) {
				initUIAddView();
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	/**
	 * 审核完成UI初始化
	 */
	private void initUIAuditComplete() {
		// Every section is created with the current uiType. Several have their body layout
		// switched off, since the screen only displays data.
		policyView = new RMAModuleViewPolicy(mContext, getUiType());
		policyView.setVisableBodyLayout(false);
		productView = new RMAModuleViewProductDetail(mContext, getUiType());
		productView.setEditMode(false);
		refundInfoView = new RMAModuleViewRefundInfo(mContext, getUiType());
		logisticsInfoView = new RMAModuleViewLogisticsInfo(mContext,
				getUiType());
		productbackadressView = new RMAModuleViewAddress(mContext, getUiType());
		applyfornumberView = new RMAModuleViewSingleTextView(mContext,
				ModuleType.GOODSRETURNED, getUiType());
		skushowView = new RMAModuleViewSkuShow(mContext, getUiType());
		skushowView.setVisible(false);
		reasonView = new RMAModuleViewReason(mContext, getUiType());
		reasonView.setVisableBodyLayout(false);
		detailreasonView = new RMAModuleViewDetailReason(mContext, getUiType());
		detailreasonView.setVisableBodyLayout(false);
		packingconditionView = new RMAModuleViewMultiselect(mContext,
				ModuleType.PACKINGCONDITION, getUiType());
		packingconditionView.setVisableBodyLayout(false);
		itemstatusView = new RMAModuleViewMultiselect(mContext,
				ModuleType.ITEMSTATUS, getUiType());
		itemstatusView.setVisableBodyLayout(false);
		// The handler is passed on, but this screen only feeds the module existing image URLs
		// through refreshData.
		uploadPicturesView = new RMAModuleViewUploadPictures(mContext,
				basicHandler, getUiType());
		refundtypeView = new RMAModuleViewMultiselect(mContext,
				ModuleType.REFUND, getUiType());
		refundtypeView.setVisableBodyLayout(false);
		refundtypeView.setVisableShowDescribeLayout(true);
		goodsreturnedtypeView = new RMAModuleViewMultiselect(mContext,
				ModuleType.GOODSRETURNED, getUiType());
		goodsreturnedtypeView.setVisableBodyLayout(false);
		goodsreturnedtypeView.setVisableShowDescribeLayout(true);
		adressView = new RMAModuleViewAddress(mContext, getUiType());
		// The receiving address is hidden until refreshAuditComplete finds a replacement request.
		setVisiableAdress(false);// 默认隐藏
		// The commit area is hidden because a completed audit has nothing to submit.
		layout_commit.setVisibility(View.GONE);
	}

	/**
	 * 刷新UI数据
	 */
	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// A null bean is ignored. Any other bean is handled only for uiType 5, and exceptions are
		// logged instead of thrown.
		if (bean != null) {
			try {
				switch (getUiType()) {
				case 5: {// 审核完成
					refreshAuditComplete(bean);
					break;
				}
				default: {
					YTLog.d(TAG, "refreshData type is not support");
					break;
				}
				}
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	/**
	 * 刷新审核完成数据
	 * 
	 * @param bean
	 */
	private void refreshAuditComplete(BaseModuleViewInfo bean) {
		// Beans of other types are silently ignored.
		if (bean instanceof ManageDetailBean) {
			ManageDetailBean dataBean = (ManageDetailBean) bean;
			GoodsReturnedDetailResponse.ResponseData data = dataBean.data;
			policyView.setShowText(data.rmaname,
					getStatusState(data.statusname));// 退货政策
			productView.refreshData(new ProductDetailBean(data.products)); // 产品详情
			// The same rmaname check appears three times: it hides refund info here, swaps refund
			// type for SKU below, and shows the receiving address at the end.
			if (data.rmaname.contains(getString(R.string.goodsreturned_replacegoods))) { // 换货没有退款方式
				refundInfoView.setVisible(false);
			} else {
				refundInfoView.refreshData(new RefundInfoBean(
						data.returnamount, data.coin, data.balance, data.cash,
						data.discountrebate)); // 退款方式
			}
			// The logistics section is shown only when both the company name and the tracking
			// number are non-blank; if either is blank, the section is hidden.
			if (!StringUtil.isBlank(data.companyname)
					&& !StringUtil.isBlank(data.logisticsno)) {
				logisticsInfoView.setVisible(true);
				logisticsInfoView.refreshData(new LogisticsInfoBean(
						data.companyname, data.logisticsno, data.freight)); // 物流信息
			} else {
				logisticsInfoView.setVisible(false);
			}
			productbackadressView.refreshData(new AddressBean(data.linkman, "",
					data.cellphone, data.address, "")); // 退货地址
			applyfornumberView.refreshData(new SingleTextViewBean(mContext
					.getString(R.string.goodsreturned_applyfornumber), String
					.format(
							mContext.getString(R.string.goodsreturned_describe_some),
							data.totalqty), "")); // 申请数量
			// Per-product sections read only the first product. Each read has its own try, so a
			// null or empty product list affects only that section.
			try {
				reasonView.refreshData(new ReasonBean(
						data.products.get(0).rmareasons)); // 退货理由
			} catch (Exception e) {
				YTLog.e(e);
			}
			try {
				detailreasonView.refreshData(new DetailReasonBean(
						data.products.get(0).rmareasonmemo)); // 具体原因
			} catch (Exception e) {
				YTLog.e(e);
			}
			// Example: with an empty product list, get(0) throws, the exception is logged, and the
			// section still gets a bean with "" text. The reason, detail-reason and picture
			// sections are simply not refreshed in that case.
			String packingconditionText = "";
			try {
				packingconditionText = data.products.get(0).exchangeratename;
			} catch (Exception e) {
				YTLog.e(e);
			}
			packingconditionView.refreshData(new MultiselectBean(null,
					packingconditionText)); // 包装情况

			String productstatusText = "";
			try {
				productstatusText = data.products.get(0).currencycodename;
			} catch (Exception e) {
				YTLog.e(e);
			}
			itemstatusView.refreshData(new MultiselectBean(null,
					productstatusText));// 商品状态

			try {
				uploadPicturesView
						.refreshData(new UploadPictureBean(
								data.products.get(0).upimgurls));// 上传图片
			} catch (Exception e) {
				YTLog.e(e);
			}
			if (data.rmaname
					.contains(getString(R.string.goodsreturned_replacegoods))) {// 无退货方式
				refundtypeView.setVisible(false);
				skushowView.setVisible(true);
				// The SKU section is refreshed only when a bean can be built from the response;
				// otherwise it stays visible with whatever it held before.
				SkuShowBean showBean = DataConvertUtils.getSkuShowBean(data);
				if (showBean != null) {
					skushowView.refreshData(showBean);
				}
			} else {
				String refundtypeText = "";
				try {
					refundtypeText = data.refundname;
				} catch (Exception e) {
					YTLog.e(e);
				}
				refundtypeView.refreshData(new MultiselectBean(null,
						refundtypeText));// 退款方式
			}
			String proreturnmodeText = "";
			try {
				proreturnmodeText = data.proreturnname;
			} catch (Exception e) {
				YTLog.e(e);
			}
			goodsreturnedtypeView.refreshData(new MultiselectBean(null,
					proreturnmodeText));// 货物快递方式
			if (data.rmaname
					.contains(getString(R.string.goodsreturned_replacegoods))) {// 换货收货地址
				// The null check guards the address view, but it is always assigned in
				// initUIAuditComplete for uiType 5.
				if (adressView != null) {
					setVisiableAdress(true);
					adressView.setTitleText(getString(R.string.goodsreturned_reciever_address));
					adressView.refreshData(new AddressBean(
							dataBean.data.shippingcontractwith,
							dataBean.data.shippingphone,
							dataBean.data.shippingphone,
							dataBean.data.shippingaddress, ""));
				}
			}
		}
	}
}
