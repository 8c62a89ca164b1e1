/*
 * Builds and fills the return-request detail screen for an approved audit, UI type 3, where the
 * shipment back is either entered or shown. createView inflates the layout and constructs every
 * module view; refreshData must follow it. A ManageDetailBean fills all modules and uses
 * iswritelogistics to show exactly one of the editable express form and the read-only logistics
 * info. A ManageShipviaBean later refreshes only the express view's carrier data.
 * setCommitListener routes submission through the express view's click, gated by checkRequestData,
 * and the caller reads the entered shipment through getExpressRequestBean.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedShipviaResponse;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.AddressBean;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.DetailReasonBean;
import com.evtemex.module.goodsreturned.view.bean.ExpressBean;
import com.evtemex.module.goodsreturned.view.bean.ExpressRequestBean;
import com.evtemex.module.goodsreturned.view.bean.LogisticsInfoBean;
import com.evtemex.module.goodsreturned.view.bean.ManageDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ManageShipviaBean;
import com.evtemex.module.goodsreturned.view.bean.MultiselectBean;
import com.evtemex.module.goodsreturned.view.bean.ProductDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ReasonBean;
import com.evtemex.module.goodsreturned.view.bean.SingleTextViewBean;
import com.evtemex.module.goodsreturned.view.bean.SkuShowBean;
import com.evtemex.module.goodsreturned.view.bean.UploadPictureBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

/**
 * Only UI type 3 is handled; other types log and build or fill nothing.
 */
public class RMAUiAuditPass extends RMABaseModuleView {

	public String TAG = "RMAUiAuditPass";

	public RMAUiAuditPass(Context context, ModuleType showModleType,
			int moduleUiType, Handler basicHandler) {
		super(context, showModleType, moduleUiType, basicHandler);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_body);
		// Without a root view, nothing is looked up or constructed, and later calls meet null
		// module fields.
		if (mRootView != null) {
			initFindResId();
			initUI();
		}
	}

	private void initUI() {
		try {
			switch (getUiType()) {
			case 3:
				initUIAuditPass();
				break;
			default:
				YTLog.e(TAG, "initUI type is not support");
				break;
			}
			// Attaching happens after construction so initUIAddView sees the assigned module
			// fields; exceptions are logged, never thrown out of createView.
			if (isSupportViewType(getUiType())) {
				this.initUIAddView();
			}
		} catch (Exception e) {
			YTLog.e(e);
		}

	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// A null bean is ignored; a runtime exception while filling is logged and can leave the
		// screen partly filled.
		if (bean != null) {
			try {
				switch (getUiType()) {
				case 3:
					refreshAuditPass(bean);
					break;
				default:
					YTLog.d(TAG, "refreshData type is not support");
					break;
				}
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	/**
	 * 审核通过
	 */
	private void initUIAuditPass() {
		// 状态条
		this.policyView = new RMAModuleViewPolicy(mContext, getUiType());
		policyView.setVisableBodyLayout(false);

		// PackgInfo
		this.productView = new RMAModuleViewProductDetail(mContext, getUiType());
		this.productView.setEditMode(false);

		// logisticsInfoView
		this.logisticsInfoView = new RMAModuleViewLogisticsInfo(mContext,
				getUiType());
		// Hidden at first; each detail refresh makes exactly one of this view and the express view
		// visible.
		this.logisticsInfoView.setVisible(false);

		// express
		this.expressView = new RMAModuleViewExpress(mContext, getUiType());

		// productbackadressView
		this.productbackadressView = new RMAModuleViewAddress(mContext,
				getUiType());

		this.applyfornumberView = new RMAModuleViewSingleTextView(mContext,
				ModuleType.GOODSRETURNED, getUiType());
		this.skushowView = new RMAModuleViewSkuShow(mContext, getUiType());
		// Shown only for replace-goods requests during refresh.
		this.skushowView.setVisible(false); // 状态查看，先不显示
		// Reason
		this.reasonView = new RMAModuleViewReason(mContext, getUiType());
		this.reasonView.setVisableBodyLayout(false);

		// DetailReason
		this.detailreasonView = new RMAModuleViewDetailReason(mContext,
				getUiType());
		this.detailreasonView.setVisableBodyLayout(false);

		// PackingCondition
		this.packingconditionView = new RMAModuleViewMultiselect(mContext,
				ModuleType.PACKINGCONDITION, getUiType());
		this.packingconditionView.setVisableBodyLayout(false);

		// ItemStatus
		this.itemstatusView = new RMAModuleViewMultiselect(mContext,
				ModuleType.ITEMSTATUS, getUiType());
		this.itemstatusView.setVisableBodyLayout(false);

		// uploadPicturesView
		this.uploadPicturesView = new RMAModuleViewUploadPictures(mContext,
				basicHandler, getUiType());

		// refundtype
		this.refundtypeView = new RMAModuleViewMultiselect(mContext,
				ModuleType.REFUND, getUiType());
		this.refundtypeView.setVisableBodyLayout(false);
		this.refundtypeView.setVisableShowDescribeLayout(true);

		// goodsreturnedtype
		this.goodsreturnedtypeView = new RMAModuleViewMultiselect(mContext,
				ModuleType.GOODSRETURNED, getUiType());
		this.goodsreturnedtypeView.setVisableBodyLayout(false);
		this.goodsreturnedtypeView.setVisableShowDescribeLayout(true);

		// adress
		this.adressView = new RMAModuleViewAddress(mContext, getUiType());
		// The address module is shown only when rmaname contains the replace-goods string.
		this.setVisiableAdress(false);

		// 提交
		this.layout_commit.setVisibility(View.VISIBLE);
		this.tv_commit.setText(R.string.goodsreturned_commit);
	}

	/**
	 * 审核通过
	 * 
	 * @param dataObj
	 */
	private void refreshAuditPass(BaseModuleViewInfo dataObj) {
		if (dataObj instanceof ManageDetailBean) {
			ManageDetailBean dataBean = (ManageDetailBean) dataObj;
			GoodsReturnedDetailResponse.ResponseData data = dataBean.data;
			// dataBean cannot be null after the instanceof test; the check stops the refresh when
			// the payload data is null.
			if (dataBean == null || data == null) {
				return;
			}
			policyView.setShowText(data.rmaname, getStatusState(data.statusname));
			// PackgInfo
			productView.refreshData(new ProductDetailBean(data.products));

			// logistics
			if (data.iswritelogistics) { // 填写快递单信息
				this.expressView.setVisible(true);
				this.expressView.setVisibleFreight(data.displayfreight);

				ExpressBean expressBean = new ExpressBean();
				ExpressRequestBean expressRequestBean = new ExpressRequestBean();
				// Blank values are not copied, so those request fields keep ExpressRequestBean's
				// defaults; for example, a blank companyid with logisticsno "123" sets only
				// expressnumber.
				if (!StringUtil.isBlank(data.companyid)) {
					expressRequestBean.expresscompanyno = data.companyid;
				}
				if (!StringUtil.isBlank(data.companyname)) {
					expressRequestBean.expresscompanyname = data.companyname;
				}
				if (!StringUtil.isBlank(data.logisticsno)) {
					expressRequestBean.expressnumber = data.logisticsno;
				}
				if (!StringUtil.isBlank(data.freight)) {
					expressRequestBean.freight = data.freight;
				}
				expressBean.reqBean = expressRequestBean;
				this.expressView.refreshData(expressBean);
				
				this.logisticsInfoView.setVisible(false);
			} else { // 展示快递单信息
				this.logisticsInfoView.setVisible(true);
				this.logisticsInfoView.refreshData(new LogisticsInfoBean(
						data.companyname, // <!-- 物流公司名称 -->
						data.logisticsno, // <!-- 物流单号 -->
						data.freight)); // <!-- 运费 -->
				
				this.expressView.setVisible(false);
			}
			// The return-to address comes from linkman, cellphone and address; the region and last
			// argument are passed as empty strings.
			this.productbackadressView.refreshData(new AddressBean(
					data.linkman, // <!--退货联系人 -->
					"", // <!-- 地区 -->
					data.cellphone, // <!--退货联系人电话-->
					data.address,// <!-- 详细地址 -->
					""));

			this.applyfornumberView.refreshData(new SingleTextViewBean(mContext
					.getString(R.string.goodsreturned_applyfornumber), String
					.format(
							mContext.getString(R.string.goodsreturned_describe_some),
							data.totalqty), ""));

			// Reason
			this.reasonView.setVisableBodyLayout(false);
			// products.get(0) throws on a null or empty list; each module has its own try so one
			// failure only skips that module.
			try {
				this.reasonView.refreshData(new ReasonBean(
						data.products.get(0).rmareasons));
			} catch (Exception e) {
				YTLog.e(e);
			}
			// DetailReason
			try {
				this.detailreasonView.refreshData(new DetailReasonBean(
						data.products.get(0).rmareasonmemo));
			} catch (Exception e) {
				YTLog.e(e);
			}

			// PackingCondition
			String packingconditionText = "";
			try {
				packingconditionText = data.products.get(0).exchangeratename;
			} catch (Exception e) {
				YTLog.e(e);
			}
			this.packingconditionView.refreshData(new MultiselectBean(null,
					packingconditionText));

			// ItemStatus
			String productstatusText = "";
			try {
				productstatusText = data.products.get(0).currencycodename;
			} catch (Exception e) {
				YTLog.e(e);
			}
			this.itemstatusView.refreshData(new MultiselectBean(null,
					productstatusText));

			try {
				this.uploadPicturesView.refreshData(new UploadPictureBean(data.products.get(0).upimgurls));
			}catch(Exception e){
				YTLog.e(e);
			}

			// refundtype
			if (data.rmaname.contains(getString(R.string.goodsreturned_replacegoods))) {
				refundtypeView.setVisible(false);
				skushowView.setVisible(true);
				SkuShowBean skuShowBean = DataConvertUtils.getSkuShowBean(data);
				if (skuShowBean != null) {
					skushowView.refreshData(skuShowBean);	
				}

			} else {
				String refundtypeText = "";
				try {
					refundtypeText = data.refundname;
				} catch (Exception e) {
					YTLog.e(e);
				}
				this.refundtypeView.refreshData(new MultiselectBean(null,
						refundtypeText));
			}

			// goodsreturnedtype
			String proreturnmodeText = "";
			try {
				proreturnmodeText = data.proreturnname;
			} catch (Exception e) {
				YTLog.e(e);
			}
			this.goodsreturnedtypeView.refreshData(new MultiselectBean(null,
					proreturnmodeText));

			// adress 当原因为 补货时候
			if (data.rmaname.contains(getString(R.string.goodsreturned_replacegoods))) {
				if (adressView != null) {
					this.setVisiableAdress(true);
					this.adressView.setTitleText(getString(R.string.goodsreturned_reciever_address));
					this.adressView
							.refreshData(new AddressBean(
											dataBean.data.shippingcontractwith,
											dataBean.data.shippingphone,
											dataBean.data.shippingphone,
											dataBean.data.shippingaddress,
											""));
				}
			}

			// 提交
			this.layout_commit.setVisibility(View.VISIBLE);
			this.tv_commit.setText(R.string.goodsreturned_commit);
		} else if (dataObj instanceof ManageShipviaBean) {
			// 刷新交运 列表
			ManageShipviaBean dataBean = (ManageShipviaBean) dataObj;
			GoodsReturnedShipviaResponse.ResponseData data = dataBean.data;
			expressView.refreshData(new ExpressBean(data.data));
		}
	}

	/**
	 * Call after createView: before it, expressView is null and nothing is wired. Only type 3
	 * hides tv_commit and wraps the listener, which runs only when it is non-null and
	 * checkRequestData passes; other types do nothing.
	 */
	public void setCommitListener(final View.OnClickListener listener) {
		switch (getUiType()) {
		case 3:
			if (tv_commit != null) {
				tv_commit.setVisibility(View.GONE);
			}

			if (expressView != null) {
				this.expressView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null && checkRequestData(true)) {
							listener.onClick(v);// 按照子视图的提交按钮调用提交接口
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取物流交运的请求bean
	 * 
	 * @return
	 */
	public ExpressRequestBean getExpressRequestBean() {
		// Returns null when the express view was never constructed.
		return (expressView != null ? expressView
				.getExpressBean() : null);
	}

	/**
	 * 判断 快递公司和快递单号 是否合法
	 * 
	 * @return
	 */
	private boolean checkRequestData(boolean isShowToast) {
		// A null or invalid request shows the goodsreturned_prompt_11 toast when isShowToast is
		// true and returns false, so the wrapped commit listener is not called.
		ExpressRequestBean requestBean = getExpressRequestBean();
		if (requestBean != null && requestBean.isValid()) {
			return true;
		} else {
			if (isShowToast) {
				showToast(R.string.goodsreturned_prompt_11);
			}
			return false;
		}
	}

}
