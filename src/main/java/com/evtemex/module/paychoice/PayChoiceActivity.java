/*
 * Screen for choosing or switching an order's payment method. initialize reads the order id,
 * current pay code and page type from the intent, then process requests the available methods and
 * hands the PayListResponse to PayChoiceView for display. A tap on a method reaches onPayChoice,
 * which stores the code and sends an update request; a successful OrderPayEditResponse records the
 * confirmed code and, on the change-pay-code page type, calls close. close finishes with
 * INTENT_RESULT_CODE only once a confirmed code exists, and isPaying with a delayed handler
 * message keeps startPayNow from launching payment twice within five seconds.
 */
package com.evtemex.module.paychoice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.module.paychoice.bean.OrderPayEditResponse;
import com.evtemex.module.paychoice.bean.OrderPayUpdateRequest;
import com.evtemex.module.paychoice.bean.PayBean;
import com.evtemex.module.paychoice.bean.PayListRequest;
import com.evtemex.module.paychoice.bean.PayListResponse;
import com.evtemex.pay.IPayCallback;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;

import java.util.ArrayList;
import java.util.HashMap;

public class PayChoiceActivity extends BaseActivity implements PayChoiceView.OnPayChoiceListener, IPayCallback {

	// ======================Intent传递变量======================

	/** 订单id(intent传入) */
	public static String INTENT_KEY_ORDER_ID = "INTENT_KEY_ORDER_ID";
	/** 当前支付方式(intent传入) */
	public static String INTENT_KEY_CURRENT_PAY_CODE = "INTENT_KEY_CURRENT_PAY_CODE";
	/** 跳转目的(intent传入数据) */
	public static String INTENT_KEY_FOR = "INTENT_KEY_FOR";
	/** 切换支付方式页(intent传入数据) */
	public static final int PAGE_TYPE_CHANGE_PAY_CODE = 1;
	/** 发起付款页(intent传入数据) */
	public static final int PAGE_TYPE_TO_PAY = 2;
	/** 返回结果码(intent传出数据) */
	public static int INTENT_RESULT_CODE = 10001;
	/** 请求码 */
	public static int INTENT_REQUEST_CODE = 10002;

	// ======================Handler======================
	private final int COUNT_DOWN_TIME = 5;
	/**
	 * countDownTimeForPaying sends the literal 1001, which has to stay equal to this value for
	 * handleMessage to clear isPaying.
	 */
	private final int PAYING_COUNT_DOWN_TIME = 1001;



	// ======================成员变量======================
	/** 订单id */
	private String mOrderId = null;
	/** 当前订单支付方式(intent传入) */
	private String mCurrentPayCode = null;
	/** 新选择支付方式(传入服务端) */
	private String mNewPayCode = null;
	/** 新已确定支付方式(服务端修改返回) */
	private String mNewResponsePayCode = null;
	/** 支付选择View(部分通用操作处理) */
	private PayChoiceView mPayChoiceView = null;
	/** 当前页面类型 */
	private int mCurrentPageType = 0;

	/**
	 * Set by startPayNow and cleared either by the delayed handler message or by respForPay,
	 * whichever comes first.
	 */
	private volatile boolean isPaying = false;


	// ******************** (基类)Override start ********************
	@Override
	protected void initialize() {
		this.mHideTitleBar = true;
		this.mHasTitle = true;
		this.mShowBody = true;
		this.mHasNavigateBar = false;
		this.mIsTop = false;
		this.mIsConnectNet = false;

		Intent intent = getIntent();
		mOrderId = intent.getStringExtra(INTENT_KEY_ORDER_ID);
		mCurrentPayCode = intent.getStringExtra(INTENT_KEY_CURRENT_PAY_CODE);
		// A missing extra gives 0, which matches neither PAGE_TYPE constant, so a successful
		// update then leaves the page open.
		mCurrentPageType = intent.getIntExtra(INTENT_KEY_FOR, 0);
	}



	@SuppressLint("InflateParams")
	@Override
	protected View createLinearBody() {
		mPayChoiceView = new PayChoiceView(this, this);
		// The view has to exist before the pay-list reply arrives, because inflateContentViews
		// calls refreshUI on it.
		return mPayChoiceView.getRootView();
	}



	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);

		setTitleInfo(R.string.title_choosepaymode);
		// 开始请求数据
		requestPayData();
	}



	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		super.onClickTitleBarRightBtn(rightBtnTv);
		close();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// close may already finish the page with INTENT_RESULT_CODE; the key event still goes
			// to the base class afterwards either way.
			close();
		}
		return super.onKeyDown(keyCode, event);
	}


	// ******************** (基类)Override end ********************
	/**
	 * 点击事件
	 */
	@Override
	protected void onClickClient(View v) {


	}

	// ******************** 具体实现 start ********************

	/**
	 * 请求支付方式数据
	 */
	private void requestPayData() {
		PayListRequest payListRequest = new PayListRequest();
		payListRequest.setShowLoading(true);
		payListRequest.orderid = mOrderId;

		// The user id comes from preferences and is an empty string when none is saved.
		payListRequest.userid = pref.getString(Constant.USER_USERID,"");

		// The reply is routed through the base class's basicHandler; the PayListResponse branch of
		// inflateContentViews is where this class consumes it.
		DataServer.asyncGetData(payListRequest, PayListResponse.class, basicHandler);
	}
	
	/**
	 * 请求修改订单支付方式数据
	 */
	private void requestUpdateOrderPay(){
		OrderPayUpdateRequest orderPayUpdateRequest = new OrderPayUpdateRequest();
		orderPayUpdateRequest.setShowLoading(true);
		// A null order id is sent as an empty string here, while requestPayData sends mOrderId
		// unchanged.
		orderPayUpdateRequest.orderid = StringUtil.nullToEmpty(mOrderId);
		// mNewPayCode is set by onPayChoice immediately before this request is built.
		orderPayUpdateRequest.code = mNewPayCode;
		orderPayUpdateRequest.userid = pref.getString(Constant.USER_USERID,"");
		
		DataServer.asyncGetData(orderPayUpdateRequest, OrderPayEditResponse.class, basicHandler);
	}


	

	
	
	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		// The BI failure event is sent only for the three listed method names, compared ignoring
		// case, and carries the server's error message as the reason.
		super.doErrorhandle(mErrorInfo);
		//支付失败bi参数
		if("sale.zfbpayment".equalsIgnoreCase(mErrorInfo.method) || "sale.htzfbpayment".equalsIgnoreCase(mErrorInfo.method)
				|| "sale.gettnbyorderid".equalsIgnoreCase(mErrorInfo.method)){
			HashMap<String, Object> paramsBi = new HashMap<String, Object>();
			paramsBi.put("operate_result", "false");
			paramsBi.put("failure_reason", mErrorInfo.errorMsg);
			EvtemexBiAgent.onEvent(this, "281802", paramsBi);
		}
	}


	@Override
	public void inflateContentViews(Object obj) {
		// 如果是请求支付方式数据，则交由此处处理
		if (obj instanceof PayListResponse) {
			PayListResponse payListResponse = (PayListResponse) obj;
			// Only status 200 with non-null data refreshes the list; any other reply leaves the
			// view as it was.
			if (null != payListResponse && 200 == payListResponse.getStatusCode() && null != payListResponse.getData()) {
				mPayChoiceView.refreshUI(payListResponse.getData(), mCurrentPayCode);
			}
		} else if(obj instanceof OrderPayEditResponse){		//如果是请求修改订单支付方式，则交由此处处理
			OrderPayEditResponse orderPayEditResponse = (OrderPayEditResponse) obj;
			if(null != orderPayEditResponse && orderPayEditResponse.isVisitSuccess()){
				// The code counts as confirmed only after the server accepts it, which is what
				// later lets close finish the page.
				mNewResponsePayCode = mNewPayCode;
				handlerEditOrderPaySuccess();
			}
		} else {
			super.inflateContentViews(obj);
		}
	}
	
	
	
	/**
	 * 处理修改订单支付方式成功有后续操作
	 */
	private void handlerEditOrderPaySuccess(){
		// On the PAGE_TYPE_TO_PAY page the confirmed code is kept but the page stays open.
		if(PAGE_TYPE_CHANGE_PAY_CODE == mCurrentPageType){
			close();
		}
	}
	


	@Override
	public void onPayChoice(PayBean payBean) {
		mNewPayCode = payBean.getPaymodecode();
		requestUpdateOrderPay();
	}


	/**
	 * 得到当前页面状态
	 */
	public int getCurrentStatus() {
		return mCurrentPageType;
	}


	/**
	 * 关闭(手动取消，手动切换支付方式)
	 */
	private void close() {
		// With a null or blank confirmed code nothing happens, so the page stays open and no
		// result is set.
		if(!StringUtil.isBlank(mNewResponsePayCode)){
			setResult(INTENT_RESULT_CODE);
			finish();
		}
		
	}

	private void countDownTimeForPaying() {
		// The delay is COUNT_DOWN_TIME * 1000L, so 5 * 1000 = 5000 ms before isPaying is cleared.
		myHandler.sendEmptyMessageDelayed(1001, COUNT_DOWN_TIME * 1000L);
	}

	/**
	 * Created with no Looper argument while the activity is constructed, so messages are handled
	 * on the main thread's looper.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case PAYING_COUNT_DOWN_TIME:

				isPaying = false;

				break;
			}
		};
	};

	/**
	 * 发起付款
	 */
	protected void startPayNow(){
		// No code has been chosen on this screen yet, so the user is asked to pick one first.
		if (StringUtil.isBlank(mNewPayCode)) {
			showToast("请先选择一个支付方式");
		}else
		{
			// Repeated calls while the flag is set are ignored until the five-second message or
			// respForPay clears it.
			if(!this.isPaying){
				isPaying = true;
				countDownTimeForPaying();
				DispatchHelper.startERPPay(this, mOrderId);
			}

		}
	}


	@Override
	public void respForPay(int payType, boolean payResultStatus, String msg) {
		// The flag is cleared on any result, but the page only tries to close when the payment
		// succeeded.
		isPaying = false;
		if(payResultStatus)
		{
			close();
		}	
	}


	/**
	 * 测试数据
	 */
	private OrderPayEditResponse getTestOrderPayEditData() {
		OrderPayEditResponse orderPayEditResponse = new OrderPayEditResponse();
		orderPayEditResponse.setErrCode(200);
		orderPayEditResponse.setErrMsg("");
		return orderPayEditResponse;
	}
	
	private PayListResponse getTestPayListData() {
		PayListResponse response = new PayListResponse();
		response.setErrCode(200);
		response.setErrMsg("");
		ArrayList<PayBean> data = new ArrayList<PayBean>();

		PayBean payBean1 = new PayBean();
		payBean1.setPaymentname(getString(R.string.pay_pay_by_zhifubao));
		payBean1.setPaymodecode("3");
		payBean1.setImageurl("drawable://2130903128");
		data.add(payBean1);

		PayBean payBean2 = new PayBean();
		payBean2.setPaymentname(getString(R.string.pay_haitao_by_zhifubao));
		payBean2.setPaymodecode("5");
		payBean2.setImageurl("drawable://2130903128");
		data.add(payBean2);

		PayBean payBean3 = new PayBean();
		payBean3.setPaymentname(getString(R.string.pay_union_pay));
		payBean3.setPaymodecode("6");
		payBean3.setImageurl("drawable://2130903128");
		data.add(payBean3);

		response.setData(data);
		return response;


	}


}
