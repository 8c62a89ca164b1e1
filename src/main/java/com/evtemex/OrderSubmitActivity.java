/*
 * Shows the result of an order passed in the "subimtOrder" intent extra and, when the order still
 * needs paying, starts payment on its own. process fills the labels, and for pay mode codes other
 * than 1 and 2 with a positive amount it posts autoSubmit. After WAIT_TIME that runnable sends
 * AUTO_SUBMIT to myHandler, which calls startPayNow unless isSubmit is set. Each of the four
 * handled clicks and onStop call stopAutoSubmit, which sets isSubmit and removes the pending
 * runnable. process also requests point order info, and a non-empty reply is passed to
 * CommonSettingUitl.onOrder.
 */
package com.evtemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.DealCenterSubmitBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.bean.ShopcartQuantityResponse;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.http.ErrorInfo;
import com.evtemex.http.bean.PointOrderInfoRequest;
import com.evtemex.http.bean.PointOrderInfoResponse;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.order.OrderListActivity;
import com.evtemex.pay.IPayCallback;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;

import java.util.HashMap;

/**
 * 功能：订单提交成功页面，需付款时延时自动发起支付
 *
 */
public class OrderSubmitActivity extends BaseActivity implements IPayCallback {
	public static final int ORDER_SUBMIT_RESULT_CODE =10004;
	private TextView orderSubmitTvMoney; // 待付款金额
	private TextView orderSubmitTvPayMothed; // 付款方式名称
	private RelativeLayout orderSubmitRlytGoShop; // 继续购物
	private RelativeLayout orderSubmitRlytCheckOrder; // 查看订单
	private RelativeLayout payNowLayout; // 立即支付Layout
	private TextView orderSubmitTvNum; // 订单号
	private TextView orderSubmitTvCall; // 联系客服按钮
	/**
	 * Static, so the value outlives this instance; startPayNow, getPageId, onResume and the
	 * point-order callback all read it.
	 */
	private static String orderId; // 订单号
	private DealCenterSubmitBean dsBean; // 订单Bean
	private TextView orderSubmitTvOkinfo;
	private TextView payNameTv; // 支付方式Tv
	private String info;
	private String[] payMethodValue = null; // 支付方式
	private int paytype = 0; // paymodecode为5时为1，否则为0
	private TextView tip_tv = null;
	/**
	 * Static and overwritten only when the bean carries a non-empty token, so otherwise it keeps
	 * the value from an earlier order.
	 */
	private static String accessToken;
	private static final int AUTO_SUBMIT = 1000;
	private static SharedPreferences ailpayShare;
	/**
	 * Delay in milliseconds between scheduling and the automatic payment.
	 */
	private final int WAIT_TIME = 2000;
	/**
	 * Once true, the handler skips the automatic payment; nothing shown resets it to false.
	 */
	private boolean isSubmit = false;
	/**
	 * Goes through myHandler instead of paying directly, so isSubmit is checked at the moment the
	 * delay ends.
	 */
	private Runnable autoSubmit = new Runnable() {

		@Override
		public void run() {
			myHandler.sendEmptyMessage(AUTO_SUBMIT);
		}
	};

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_SUBMIT:
				if (isSubmit) {

				} else {
					// The pay mode code is passed along, but startPayNow ignores it and pays by
					// the static orderId.
					startPayNow(dsBean.paymodecode);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
		ShopcartHelper.getShopcartQuantity(this, basicHandler, false);
	}

	@Override
	protected View createScrollBody() {
		payMethodValue = getResources().getStringArray(R.array.payMethodValue);
		RelativeLayout ordersubmit_body = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.ordersubmit_body, null);
		orderSubmitTvNum = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_tv_num);
		orderSubmitTvMoney = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_tv_money);
		orderSubmitTvPayMothed = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_tv_paymothed);
		payNowLayout = (RelativeLayout) ordersubmit_body
				.findViewById(R.id.ordersubmit_rlyt_zhifubtn);
		payNowLayout.setOnClickListener(this);
		payNameTv = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_payname);
		orderSubmitRlytGoShop = (RelativeLayout) ordersubmit_body
				.findViewById(R.id.ordersubmit_rlyt_goshop);
		orderSubmitRlytGoShop.setOnClickListener(this);
		orderSubmitRlytCheckOrder = (RelativeLayout) ordersubmit_body
				.findViewById(R.id.ordersubmit_rlyt_checkorder);
		orderSubmitRlytCheckOrder.setOnClickListener(this);
		orderSubmitTvCall = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_tv_call);
		orderSubmitTvCall.setOnClickListener(this);
		orderSubmitTvOkinfo = (TextView) ordersubmit_body
				.findViewById(R.id.ordersubmit_tv_okinfo);
		return ordersubmit_body;
	}

	/** 点击事件 */
	@Override
	protected void onClickClient(View v) {
		Intent intent = new Intent();
		// Views are matched by id, so each branch first cancels any pending auto payment before
		// acting.
		if (v.getId() == orderSubmitRlytGoShop.getId()) {
			stopAutoSubmit();
			/* 继续购物 */
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("order_id", dsBean.ordernumber);
			EvtemexBiAgent.onEvent(this, "281803", params);
			// REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			this.finish();
		} else if (v.getId() == orderSubmitRlytCheckOrder.getId()) {
			stopAutoSubmit();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("order_id", dsBean.ordernumber);
			EvtemexBiAgent.onEvent(this, "281804", params);
			/* 查看订单 */
			intent.setClass(this, OrderListActivity.class);
			intent.putExtra("order_type", "7");
			startActivity(intent);
			finish();

		} else if (v.getId() == payNowLayout.getId()) {
			stopAutoSubmit();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("order_id", dsBean.ordernumber);
			// The pay mode code is sent as text, e.g. code 3 becomes "3".
			params.put("pay_method", ""+dsBean.paymodecode);
			EvtemexBiAgent.onEvent(this, "281801", params);
			startPayNow(dsBean.paymodecode);
		} else if (v.getId() == orderSubmitTvCall.getId()) {
			stopAutoSubmit();
			// The dialog message is the call button's own text; confirming opens the dialer with
			// the service number from resources without placing the call.
			alertDialog(getString(R.string.submit_dialog_tip), orderSubmitTvCall.getText().toString(), getString(R.string.submit_dialog_sure), getString(R.string.submit_dialog_cancel), new DialogCallBack() {
				
				@Override
				public void positive() {
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.submit_custom_service_phone)));
					startActivity(dialIntent);
				}
				
				@Override
				public void negative() {
				}
			});

		}
	}

	private void aotoSumbitPay() {
		myHandler.postDelayed(autoSubmit, WAIT_TIME);
	}

	/**
	 * isSubmit is set before the runnable is removed, so even an AUTO_SUBMIT message that is
	 * already queued is skipped by the handler.
	 */
	private void stopAutoSubmit() {
		isSubmit = true;
		myHandler.removeCallbacks(autoSubmit);
	}

	private ProgressDialog mProgress = null;

	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 页面数据解析 */
	@Override
	protected void process(Bundle savedInstanceState) {
		setTitleInfo(R.string.title_order_submit_success);
		// Without the extra, dsBean stays null, no auto payment is scheduled and
		// requestPointOrderInfo sends nothing.
		if (getIntent().getSerializableExtra("subimtOrder") != null) {
			dsBean = (DealCenterSubmitBean) getIntent().getSerializableExtra(
					"subimtOrder");
			MobclickAgent.onEvent(this, "20070");
			// Pay mode codes 1 and 2 never auto-pay. Other codes auto-pay only when the amount is
			// above 0. A null, empty or non-numeric amount counts as 0.
			switch (dsBean.paymodecode) {
			case 1:
				orderSubmitTvOkinfo
						.setText(R.string.submit_order_has_submited);
				break;
			case 2:
				orderSubmitTvOkinfo
						.setText(R.string.submit_order_has_submited);
				break;
			default:
				// For code 3 and amount "12.50", parseAmount gives 12.5, so the pay-now button
				// shows and payment starts after 2000 ms; "0.00" gives 0 and only the submitted
				// text is set.
				if (parseAmount(dsBean.amount) > 0) {
					aotoSumbitPay();
					payNowLayout.setVisibility(View.VISIBLE);
					// A non-blank promptMsg from the server replaces the default text.
					if (StringUtil.isBlank(dsBean.promptMsg)) {
						orderSubmitTvOkinfo.setText(
								R.string.order_submited_and_send_two_hour_later);
					} else {
						orderSubmitTvOkinfo.setText(dsBean.promptMsg);
					}
				} else {
					orderSubmitTvOkinfo
							.setText(R.string.submit_order_has_submited);
				}
				break;

			}

			if (dsBean.paymodecode == 5) {
				paytype = 1;
			} else {
				paytype = 0;
			}

			orderSubmitTvPayMothed.setText(StringUtil.nullToEmpty(dsBean.paytypeName));
			// The check compares strings, so "0" or "" leaves the layout's default text, while
			// "0.00" is still shown.
			if (!"0".equals(dsBean.amount) && !"".equals(dsBean.amount)) {
				orderSubmitTvMoney.setText(dsBean.amount);
			}
			// orderId is static and shared by every instance. It always takes this order's
			// number, even when the number is not shown.
			orderId = dsBean.ordernumber;
			if (!"0".equals(dsBean.ordernumber)
					&& !"".equals(dsBean.ordernumber)) {
				orderSubmitTvNum.setText(dsBean.ordernumber);
			}
			if (dsBean.accesstoken != null && !"".equals(dsBean.accesstoken)) {
				accessToken = dsBean.accesstoken;
			}
		}
		// Runs whether or not the extra was present; the request method itself checks dsBean.
		requestPointOrderInfo();
		ailpayShare = getSharedPreferences(
				"alipy_wallet_info", MODE_PRIVATE);

	}

	/**
	 * Turns any unparsable amount into 0 so callers can compare with > 0 without catching; ""
	 * throws NumberFormatException inside and so also returns 0.
	 */
	private static double parseAmount(String amount) {
		if (amount == null) {
			return 0;
		}
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		super.doErrorhandle(mErrorInfo);
		// Only failures of these three payment methods are logged as a failed pay event with the
		// error message; other errors get just the base handling.
		if ("sale.zfbpayment".equalsIgnoreCase(mErrorInfo.method) || "sale.htzfbpayment".equalsIgnoreCase(mErrorInfo.method)
				|| "sale.gettnbyorderid".equalsIgnoreCase(mErrorInfo.method)) {
			HashMap<String, Object> paramsBI = new HashMap<String, Object>();
			paramsBI.put("operate_result", "false");
			paramsBI.put("failure_reason", mErrorInfo.errorMsg);
			EvtemexBiAgent.onEvent(OrderSubmitActivity.this, "281802", paramsBI);
		}
		
		
	}

	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof ShopcartQuantityResponse) {
			ShopcartHelper.handleShopcartQuantity(
					(ShopcartQuantityResponse) obj, this);
		}else if(obj instanceof PointOrderInfoResponse){
			PointOrderInfoResponse response = (PointOrderInfoResponse) obj;
			// An empty or missing data list is ignored, so onOrder runs only with at least one
			// entry.
			if(response.getData()!=null&&response.getData().size()>0){
				// Uses the static orderId, which process set from the same bean.
				CommonSettingUitl.onOrder(this, orderId, dsBean,response.getData());
			}
		}
	}

	/**
	 * request point order info.
	 */
	private void requestPointOrderInfo() {
		if (dsBean != null) {
			PointOrderInfoRequest request = new PointOrderInfoRequest();
			request.orderid = dsBean.ordernumber;
			// Falls back to an empty user id when none is stored.
			request.userid = pref.getString(Constant.USER_USERID, "");
			DataServer.asyncGetData(request, PointOrderInfoResponse.class,
					basicHandler);
		}
	}

	@Override
	protected void onResume() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", orderId);
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending auto payment when the screen is no longer visible, so payment does
		// not start in the background.
		stopAutoSubmit();
	}

	/* 发起支付 */
	protected void startPayNow(int payType) {
		// The payType argument is not used; the order is always paid by orderId.
		DispatchHelper.startERPPay(this, orderId);
	}

	/**
	 * On cancel, acts as if the back key were pressed on the held activity, passing a null
	 * KeyEvent.
	 */
	static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		private Activity mcontext = null;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * The pay result is not read: every callback opens the order list with type "7", and this
	 * activity stays open.
	 */
	@Override
	public void respForPay(int payType, boolean payResultStatus, String msg) {

		Intent intent = new Intent();
		intent.setClass(this, OrderListActivity.class);
		intent.putExtra("order_type", "7");
		startActivity(intent);
		
	}

	/**
	 * Returns null until process has set orderId, or the last order's number from another
	 * instance.
	 */
	@Override
	public String getPageId() {
		return orderId;
	}

}
