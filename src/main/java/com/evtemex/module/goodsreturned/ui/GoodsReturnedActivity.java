/*
 * Runs the return-application screen. The Intent extras choose a ui type and a debug flag, and an
 * RMAModuleViewManage for that type supplies the whole body and keeps the form state. process
 * loads the application data with request 1, and that response refreshes the module view. The
 * module's commit button then sends request 2, which posts the current selections as JSON. A
 * successful submission sets RESULT_OK and closes the screen. Image upload responses and activity
 * results are passed on to the same manager.
 */
package com.evtemex.module.goodsreturned.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedAddRequest;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedAddResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyRequest;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.requestdata.UploadImageResponse;
import com.evtemex.module.goodsreturned.utils.TestDataBuilderGoodsReturned;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.ManageApplyBean;
import com.evtemex.module.goodsreturned.view.bean.ReturnedItemRequestBean;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewManage;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsReturnedActivity extends BaseActivity {
	public static final String KEY_UI_TYPE = "ui_type";
	public static final String KEY_DEBUG = "debug";
	public static final String KEY_ORDERID = "orderid";
	public static final String KEY_ITEMCODES = "itemcodes";
	public static final String KEY_RMAID = "rmaid";
	private boolean isDebug = false;
	/**
	 * -1 means no ui type was passed, and process sends no request while it stays -1.
	 */
	private int uiType = -1;
	private String orderid = "";
	private String rmaid = "";
	/**
	 * Item codes from the extras, run through DataConvertUtils.initString for the apply request;
	 * stays null when the key is absent.
	 */
	private String itemcodes[];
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
		{
			// Only the ui type and the debug flag are read here; the order, RMA and item values
			// are read later in process.
			if (null != this.getIntent()) {
				Bundle bundle = this.getIntent().getExtras();
				if (null != bundle && bundle.size() > 0) {
					if (bundle.containsKey(GoodsReturnedActivity.KEY_UI_TYPE)) {
						uiType = bundle
								.getInt(GoodsReturnedActivity.KEY_UI_TYPE);
					}
					if (bundle.containsKey(GoodsReturnedActivity.KEY_DEBUG)) {
						isDebug = bundle.getBoolean(GoodsReturnedActivity.KEY_DEBUG,false);
					}

				}
			}
		}
		View apiView = null;
		// For an unsupported type no manager is created and the body is null.
		if (RMAModuleViewManage.isSupportViewType(uiType)) {
			moduleViewManage = new RMAModuleViewManage(mContext,
					ModuleType.MANAGER, uiType, basicHandler);
			// For ui types 1 and 2 the commit button submits the form (request 2); other types
			// ignore the click.
			moduleViewManage.setCommitListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (uiType) {
					case 1:
					case 2:
						getNetData(2);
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
		setTitleInfo(getString(R.string.goodsreturned_returnedgoods_title));
		isLoadProgressDialog = true;
		userid = getUserID();
		try {
			// A missing extras bundle makes containsKey throw, and the catch handles it; the ids
			// then keep their empty defaults.
			bundle = this.getIntent().getExtras();
			if(bundle.containsKey(KEY_ORDERID)){
				orderid = bundle.getString(KEY_ORDERID);
			}
			if(bundle.containsKey(KEY_RMAID)){
				rmaid = bundle.getString(KEY_RMAID);
			}
			if (bundle.containsKey(KEY_ITEMCODES)) {
				itemcodes = bundle.getStringArray(KEY_ITEMCODES);
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
		// Only ui types 1 and 2 load the application data on start.
		if (uiType != -1) {
			switch (uiType) {
			case 1:
			case 2:
				getNetData(1);
				break;
			}
		}
	}

	/**
	 * Request 1 fetches the application data and request 2 submits the form; any other value does
	 * nothing. Both calls are asynchronous and pass basicHandler, and inflateContentViews handles
	 * the matching response types. In debug mode no request is sent: case 1 passes a response
	 * built by TestDataBuilderGoodsReturned straight to inflateContentViews, and case 2 only hands
	 * the JSON to DataConvertUtils.showData.
	 */
	public void getNetData(int request) {
		switch (request) {
		case 1: {
			if (isDebug) {
				DataConvertUtils.showData(userid, orderid, moduleViewManage.getSelectType() + "");
				inflateContentViews(TestDataBuilderGoodsReturned
						.getGoodsReturnedApplyResponse());
				return;
			}
			GoodsReturnedApplyRequest grequset = new GoodsReturnedApplyRequest();
			grequset.setShowLoading(true);
			grequset.setShowErrorDialog(false);
			grequset.userid = userid;
			grequset.orderid = orderid;
			grequset.rmatype = moduleViewManage.getSelectType() + "";
			grequset.itemcodes = DataConvertUtils.initString(this.itemcodes);
			DataServer.asyncGetData(grequset, GoodsReturnedApplyResponse.class,basicHandler);
		}
			break;
		case 2: {
			if (isDebug) {
				DataConvertUtils.showData(getAddRequestData());
				return;
			}
			GoodsReturnedAddRequest gradd = new GoodsReturnedAddRequest();
			gradd.userid = userid;
			gradd.data = getAddRequestData();
			gradd.setShowLoading(true);
			DataServer.asyncGetData(gradd, GoodsReturnedAddResponse.class,
					basicHandler);

		}
			break;

		}
	}

	/**
	 * Turns the module view's current form into the JSON string used as the submission's data
	 * field, with one object in "items" per returned item. With a null or empty item list the
	 * "items" key is left out. A JSONException makes the method return null.
	 */
	private String getAddRequestData() {
		String result = null;
		JSONObject jb = null;
		try {
			jb = new JSONObject();
			jb.put("rmatype", moduleViewManage.getSelectType());
			jb.put("refundtype", moduleViewManage.getRefundtype());
			jb.put("orderid", orderid);
			jb.put("proreturnmode", moduleViewManage.getBacktype());
			jb.put("addressid", moduleViewManage.getAddressId());
			JSONArray items = null;
			ArrayList<ReturnedItemRequestBean> item = moduleViewManage.getItemList();
			if (item != null && item.size() > 0) {
				items = new JSONArray();
				for (int i = 0; i < item.size(); i++) {
					JSONObject ji = new JSONObject();
					ReturnedItemRequestBean ri = item.get(i);
					ji.put("quantity", ri.quantity);
					ji.put("itemcode", ri.itemcode);

					ji.put("causetype", ri.causetype);

					ji.put("causeinfo", ri.causeinfo);
					ji.put("exchangerate", ri.packstatus);
					ji.put("currencycode", ri.productstatus);
					// The uploaded image list does not depend on the item, so every item gets the
					// same array. For example, two items and three images give two objects that
					// each carry the same three upimgnames.
					ArrayList<String> photo = moduleViewManage.getUpImgUrls();
					if (photo != null && photo.size() > 0) {
						JSONArray cen = new JSONArray();
						for (int ji1 = 0; ji1 < photo.size(); ji1++) {
							cen.put(photo.get(ji1));
						}
						ji.put("upimgnames", cen);
					}
					ji.put("rmareasonmemo", ri.detaildesc);
					ji.put("changeitemcode", ri.changeitemcode);
					ji.put("id", ri.id);
					items.put(ji);
				}
				jb.put("items", items);
			}
			YTLog.d("requestjson", jb.toString());
			result = jb.toString();
		} catch (JSONException e) {
			YTLog.e(e);
		}

		return result;
	}

	@Override
	protected void onClickClient(View view) {
	}

	@Override
	public void inflateContentViews(Object mData) {
		if (mData instanceof GoodsReturnedApplyResponse) {
			GoodsReturnedApplyResponse res = (GoodsReturnedApplyResponse) mData;
			// Only code 32544 with non-null data refreshes the form. Any other code, or missing
			// data, shows the no-data dialog, and its confirm button closes the screen.
			if (res.getErrCode() == 32544 &&null != res.getData() ) {
				moduleViewManage.refreshData(new ManageApplyBean(res.getData()));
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
		} else if (mData instanceof GoodsReturnedAddResponse) {
			GoodsReturnedAddResponse res = (GoodsReturnedAddResponse) mData;
			// On code 32544 the server message is shown, or the default success text if the
			// message is blank. Other codes trigger no action here.
			if (res.getErrCode() == 32544) {
				if (StringUtil.isBlank(res.getErrMsg())) {
					this.showToast(R.string.goodsreturned_submit_success);

				} else {
					this.showToast(res.getErrMsg());
				}
				// Reports RESULT_OK to the caller that started this screen for a result, then
				// closes.
				setResult(RESULT_OK);
				finish();
			}
		} else if (mData instanceof UploadImageResponse) {
			// Upload responses go to the module view and are dropped if no manager was built.
			if (moduleViewManage != null) {
				moduleViewManage.inflateContentViews(mData);
			}
		} else {
			super.inflateContentViews(mData);
		}
	}

	/**
	 * 打开INNERWEB的页面
	 */
	public void goInnerWebview(String title, String url) {
		H5WebViewHelper.goInnerWebview(mContext, title, url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards each activity result to the module manager, when one exists.
		if(moduleViewManage!=null){
			moduleViewManage.setOnActivityResult(requestCode, resultCode, data);
		}
	}
	

}
