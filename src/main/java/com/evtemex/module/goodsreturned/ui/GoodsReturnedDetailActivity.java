/*
 * Shows a return order's details and, in one state, collects the courier details of the return
 * shipment. The ui type comes from the status code in the extras, or directly from the ui_type
 * extra, and selects the RMAModuleViewManage layout. For ui types 3, 4 and 5, process fetches the
 * detail (request 1). When that succeeds in type 3, the shipping-method list is fetched next
 * (request 3). In that type the commit button sends the express details (request 2), and the
 * screen closes on success. Responses are handled in inflateContentViews, which passes the data to
 * the module manager.
 */
package com.evtemex.module.goodsreturned.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailRequest;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedExpressRequest;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedExpressResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedShipviaRequest;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedShipviaResponse;
import com.evtemex.module.goodsreturned.utils.TestDataBuilderGoodsReturned;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.ExpressRequestBean;
import com.evtemex.module.goodsreturned.view.bean.ManageDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ManageShipviaBean;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewManage;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

public class GoodsReturnedDetailActivity extends BaseActivity {

	public static final String KEY_TITLE = "title";
	public static final String KEY_UI_TYPE = "ui_type";
	public static final String KEY_RMAID = "rmaid";
    public static final String KEY_ORDERID="orderid";
	public static final String KEY_RETURNTYPE = "returntype";
	public static final String KEY_RMASTATUS_CODE = "statuscode";
	public static final String KEY_ITEMCODES = "itemcodes";   
	private boolean isDebug = false;
	/**
	 * Stays -1 only when neither the status code nor ui_type is passed, because statuCodeType
	 * never returns -1.
	 */
	private int uiType = -1;
	private String returnType = "";
	private String orderid="";
	private String rmaid="";

	// 上下文对象
	private Context mContext;
	// 管理类
	private RMAModuleViewManage moduleViewManage;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = true;
		mIsConnectNet = false;
		mContext = this;

	}

	@Override
	protected View createLinearBody() {
		if (null != this.getIntent()) {
			Bundle bundle = this.getIntent().getExtras();
			if (null != bundle && bundle.size() > 0) {
				if (bundle.containsKey(GoodsReturnedDetailActivity.KEY_RMAID)) {
					rmaid = bundle.getString(GoodsReturnedDetailActivity.KEY_RMAID);
				}
				if(bundle.containsKey(GoodsReturnedDetailActivity.KEY_RETURNTYPE)){
					returnType = bundle.getString(GoodsReturnedDetailActivity.KEY_RETURNTYPE);
				}
				// The debug key comes from GoodsReturnedActivity, so both screens read the same
				// "debug" extra.
				if (bundle.containsKey(GoodsReturnedActivity.KEY_DEBUG)) {
					isDebug = bundle.getBoolean(GoodsReturnedActivity.KEY_DEBUG,false);
				}
				if (bundle.containsKey(GoodsReturnedDetailActivity.KEY_RMASTATUS_CODE)) {
					String rmaStatusCode = bundle.getString(GoodsReturnedDetailActivity.KEY_RMASTATUS_CODE);
					uiType = statuCodeType(rmaStatusCode);
				}
				//如果有这个参数，就使用这个来初始化
				if (bundle.containsKey(GoodsReturnedDetailActivity.KEY_UI_TYPE)) {
					uiType = bundle.getInt(GoodsReturnedDetailActivity.KEY_UI_TYPE);
				}
			}
		}
		View apiView = null;
		if (RMAModuleViewManage.isSupportViewType(uiType)) {
			moduleViewManage = new RMAModuleViewManage(mContext,
					ModuleType.MANAGER, uiType, basicHandler);
			// Only ui type 3 sends the express details on commit.
			moduleViewManage.setCommitListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (uiType) {
					case 3:
						getNetData(2);// 单号
						break;

					}
				}
			});
			apiView = moduleViewManage.getView();
		}
		return apiView;
	}

	@Override
	protected void process(Bundle bundle) {
		setTitleInfo(getString(R.string.goodsreturned_returnedgoods_detail_title));
		// userid is read from stored preferences and defaults to an empty string.
		userid = pref.getString(Constant.USER_USERID, "");
		try {
			bundle = this.getIntent().getExtras();
			if(bundle.containsKey(KEY_ORDERID)){
				orderid = bundle.getString(KEY_ORDERID);
			}
			if(bundle.containsKey(KEY_RMAID)){
				rmaid = bundle.getString(KEY_RMAID);
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
		// Types 3, 4 and 5 all load the detail first; what happens next depends on the type once
		// the detail arrives.
		if (uiType != -1) {
			switch (uiType) {
			case 3:
			case 4:
			case 5:
				getNetData(1);
				break;

			}
		}
	}

	/**
	 * Request 1 loads the return detail by rmaid, 2 submits the express details, and 3 loads the
	 * shipping-method list; other values are ignored. In debug mode each case builds its response
	 * with TestDataBuilderGoodsReturned and passes it straight to inflateContentViews, so no
	 * request is sent.
	 */
	public void getNetData(int request) {
		switch (request) {
		case 1: {
			if (isDebug) {
				DataConvertUtils.showData(userid, orderid, moduleViewManage.getSelectType() + "");
				inflateContentViews(TestDataBuilderGoodsReturned.getGoodsReturnedDetailResponse());
				return;
			}
			GoodsReturnedDetailRequest grequset = new GoodsReturnedDetailRequest();
			grequset.userid = userid;
			grequset.rmaid = rmaid;
			grequset.setShowLoading(true);
			DataServer.asyncGetData(grequset,
					GoodsReturnedDetailResponse.class, basicHandler);
		}
			break;
		case 2: {
			if (isDebug) {
				DataConvertUtils.showData(userid, orderid, moduleViewManage.getSelectType() + "");
				inflateContentViews(TestDataBuilderGoodsReturned
						.getGoodsReturnedExpressResponse());
				return;
			}
			GoodsReturnedExpressRequest gradd = new GoodsReturnedExpressRequest();
			// The fields are filled from the module view first. If that throws, the request is
			// still sent with whatever was set before the failure.
			this.getReturnedExpressData(gradd);
			gradd.setShowLoading(true);
			DataServer.asyncGetData(gradd,
					GoodsReturnedExpressResponse.class, basicHandler);

		}
			break;
		case 3: {
			if (isDebug) {
				inflateContentViews(TestDataBuilderGoodsReturned
						.getGoodsReturnedShipviaResponse());
				return;
			}
			GoodsReturnedShipviaRequest shipvia = new GoodsReturnedShipviaRequest();
			shipvia.setShowLoading(true);
			shipvia.userid = userid;
			DataServer.asyncGetData(shipvia, GoodsReturnedShipviaResponse.class,
					basicHandler);

		}
			break;

		}
	}

	/**
	 * Copies freight, courier company number and waybill number from the module view's
	 * ExpressRequestBean, plus userid and rmaid, into the request. Any exception is logged, for
	 * example a null bean, which leaves every field after userid unset.
	 */
	private void getReturnedExpressData(GoodsReturnedExpressRequest request) {
		try {
			ExpressRequestBean Expressb = moduleViewManage.getExpressRequestBean();
			request.userid = userid;
			request.freight = Expressb.freight;
			request.rmaid =rmaid;
			request.companyid = Expressb.expresscompanyno;
			request.waybillno = Expressb.expressnumber;

		} catch (Exception e) {
			YTLog.e(e);
		}

	}

	@Override
	public void inflateContentViews(Object mData) {
		if (mData instanceof GoodsReturnedDetailResponse) {
			GoodsReturnedDetailResponse res = (GoodsReturnedDetailResponse) mData;
			// Only code 32544 with data refreshes the view. Otherwise the no-data dialog appears,
			// and its confirm button closes the screen.
			if (res.getErrCode() == 32544 && null != res.getData()) {
				moduleViewManage
						.refreshData(new ManageDetailBean(res.getData()));
				// In ui type 3 the shipping-method list is requested only after the detail has
				// loaded, so the manager receives the detail first.
				switch (uiType) {
				case 3: {
					getNetData(3);
				}
					break;

				}
			}else{
				alertDialog(this.getString(R.string.reminder),this.getString(R.string.no_data),this.getString(R.string.sure), new DialogCallBack() {
					
					@Override
					public void positive() {
						finish();
					}
					
					@Override
					public void negative() {
						
					}
				});
			}
		} else if (mData instanceof GoodsReturnedExpressResponse) {

			GoodsReturnedExpressResponse res = (GoodsReturnedExpressResponse) mData;
			// On code 32544 the server message is shown, or the default success text if it is
			// blank, and the screen closes. Other codes leave the screen open.
			if (res.getErrCode() == 32544) {
				if (StringUtil.isBlank(res.getErrMsg())) {
					this.showToast(R.string.goodsreturned_express_submit_success);

				} else {
					this.showToast(res.getErrMsg());
				}
				finish();

			}
		} else if (mData instanceof GoodsReturnedShipviaResponse) {
			GoodsReturnedShipviaResponse res = (GoodsReturnedShipviaResponse) mData;
			if (res.getErrCode() == 32544) {
				if (null != res.getData()) {
					// The list is wrapped in a new ResponseData because ManageShipviaBean is built
					// from that type. An empty list leaves the view unchanged.
					GoodsReturnedShipviaResponse.ResponseData rd = new GoodsReturnedShipviaResponse.ResponseData();
					rd.data = res.getData();
					if (rd != null && !CListUtil.isEmpty(rd.data)) {
						moduleViewManage.refreshData(new ManageShipviaBean(rd));
					}

				}

			}

		}
		else {
			super.inflateContentViews(mData);
		}
	}

	@Override
	protected void onClickClient(View view) {

	}

	/**
	 * 根据退货单状态码得到界面类型
	 */
	private int statuCodeType(String status) {
		int uiType = 4;
		int statusC = 0;
		try {
			statusC = Integer.valueOf(status);
		} catch (Exception e) {
			YTLog.e(e);
		}
		switch (statusC) {
		case 100:
		case 500:
		case 600:
		case 700:
		case 800:
			uiType = 3;
			break;
		case 200:
			uiType = 5;
			break;
		}
		return uiType;

	}

}
