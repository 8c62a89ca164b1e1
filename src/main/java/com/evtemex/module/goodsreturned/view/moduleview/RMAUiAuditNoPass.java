/*
 * Builds the read-only detail screen for a return request whose audit was rejected, and only for
 * UI type 4. createView inflates the body layout, finds its views, then initUI constructs each
 * module view and attaches them when the base class supports the type. refreshData later fills
 * those same module fields from a ManageDetailBean, so createView must run first. Per-product
 * values are read from the first product only, each in its own try, so an empty product list
 * blanks or skips those modules while the rest still fill. The commit area stays hidden in this
 * state.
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
import com.evtemex.module.goodsreturned.view.bean.ManageDetailBean;
import com.evtemex.module.goodsreturned.view.bean.MultiselectBean;
import com.evtemex.module.goodsreturned.view.bean.ProductDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ReasonBean;
import com.evtemex.module.goodsreturned.view.bean.SingleTextViewBean;
import com.evtemex.module.goodsreturned.view.bean.SkuShowBean;
import com.evtemex.module.goodsreturned.view.bean.UploadPictureBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.YTLog;

/**
 * Only UI type 4 is handled; any other type logs an error when building and a debug line when
 * refreshing, and builds or fills nothing.
 */
public class RMAUiAuditNoPass extends RMABaseModuleView {

	public String TAG = "RMAUiAuditNoPass";

	public RMAUiAuditNoPass(Context context, ModuleType showModleType,
			int moduleUiType, Handler basicHandler) {
		super(context, showModleType, moduleUiType, basicHandler);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_body);
		// If inflating the layout yields no root view, resource lookup and module construction are
		// both skipped, so every module field stays unset.
		if (mRootView != null) {
			initFindResId();
			initUI();
		}
	}

	private void initUI() {
		try {
			switch (getUiType()) {
			case 4:
				initUIAuditNoPass();
				break;
			default:
				YTLog.e(TAG, "initUI type is not support");
				break;
			}
			// Runs after the switch because initUIAddView works with the module fields that
			// initUIAuditNoPass just assigned; for an unsupported type the fields are unset but
			// this check still decides. Any exception is logged, so createView never throws.
			if (isSupportViewType(getUiType())) {
				this.initUIAddView();
			}
		} catch (Exception e) {
			YTLog.e(e);
		}

	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// A null bean is ignored. Any runtime exception while filling is caught and logged here,
		// which can leave the screen partly filled.
		if (bean != null) {
			try {
				switch (getUiType()) {
				case 4:
					refreshAuditNoPass(bean);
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
	 * 审核不通过
	 */
	private void initUIAuditNoPass() {
		// 状态条
		this.policyView = new RMAModuleViewPolicy(mContext, getUiType());
		policyView.setVisableBodyLayout(false);

		// PackgInfo
		this.productView = new RMAModuleViewProductDetail(mContext, getUiType());
		this.productView.setEditMode(false);

		this.applyfornumberView = new RMAModuleViewSingleTextView(mContext,
				ModuleType.GOODSRETURNED, getUiType());
		this.skushowView = new RMAModuleViewSkuShow(mContext, getUiType());
		// The SKU panel starts hidden; refreshAuditNoPass shows it only when rmaname contains the
		// replace-goods string.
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
		// The address module starts hidden and is shown only for replace-goods requests during
		// refresh.
		this.setVisiableAdress(false);

		this.layout_commit.setVisibility(View.GONE);

	}

	/**
	 * 审核不通过
	 * 
	 * @param dataObj
	 */
	private void refreshAuditNoPass(BaseModuleViewInfo dataObj) {
		// Beans of other types are ignored. data is not null-checked; if it is null, the exception
		// from reading rmaname reaches refreshData's catch and nothing after it is filled.
		if (dataObj instanceof ManageDetailBean) {
			ManageDetailBean dataBean = (ManageDetailBean) dataObj;
			GoodsReturnedDetailResponse.ResponseData data = dataBean.data;
			policyView
					.setShowText(data.rmaname, getStatusState(data.statusname));
			// PackgInfo
			productView.refreshData(new ProductDetailBean(data.products));
			// The quantity line is the goodsreturned_describe_some template with totalqty passed
			// to String.format, under the applyfornumber label.
			this.applyfornumberView.refreshData(new SingleTextViewBean(mContext
					.getString(R.string.goodsreturned_applyfornumber), String
					.format(
							mContext.getString(R.string.goodsreturned_describe_some),
							data.totalqty), ""));

			// Reason
			this.reasonView.setVisableBodyLayout(false);
			// products.get(0) throws on a null or empty list; the separate try means only this
			// module is skipped and the later modules still refresh.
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
					adressView.setTitleText(getString(R.string.goodsreturned_reciever_address));

					this.adressView
							.refreshData(new AddressBean(dataBean.data.shippingcontractwith,
													dataBean.data.shippingphone,
													dataBean.data.shippingphone,
													dataBean.data.shippingaddress,
													""));
				}
			}
		}
	}
}
