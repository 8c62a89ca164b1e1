package com.evtemex.pay.weixin;

import android.content.Context;

import com.evtemex.pay.weixin.bean.WeiXinPayInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：hands a signed payment to WeChat. WeChat's answer comes back through
 * WXPayEntryActivity to the handler of the payment under way.
 */
public class WeixinPayUtils {
	/** The answer given when WeChat could not be asked at all. */
	private static final int ERR_COMM = -1;

	private static WeixinPayUtils instance;

	private final Context context;
	private PayEventHandler payEventHandler;

	/**
	 * Hears the WeChat payment: beforeWxCall with the pay info just before WeChat is asked, then
	 * WeChat's answer.
	 */
	public static abstract class PayEventHandler {
		public abstract void onReq(BaseReq req);

		public abstract void onResp(BaseResp resp);

		public abstract void beforeWxCall(Object obj);
	}

	private WeixinPayUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized WeixinPayUtils getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinPayUtils(context);
		}
		return instance;
	}

	/**
	 * The handler of the payment under way, or null.
	 */
	public PayEventHandler getPayEventHandler() {
		return payEventHandler;
	}

	public void startWeixinPaySDK(WeiXinPayInfo info, PayEventHandler handler) {
		payEventHandler = handler;
		IWXAPI api = WXAPIFactory.createWXAPI(context, info.getAppId(), false);
		api.registerApp(info.getAppId());
		PayReq req = new PayReq();
		req.appId = info.getAppId();
		req.partnerId = info.getPartnerId();
		req.prepayId = info.getPrepayId();
		req.nonceStr = info.getNonceStr();
		req.timeStamp = info.getTimeStamp();
		req.packageValue = info.getPackageValue();
		req.sign = info.getSign();
		handler.beforeWxCall(info);
		if (!api.isWXAppInstalled() || !api.sendReq(req)) {
			BaseResp resp = new BaseResp() {
			};
			resp.errCode = ERR_COMM;
			handler.onResp(resp);
		}
	}

	/**
	 * True when WeChat's answer code says paid.
	 */
	public boolean disposePayResult(Context context, int errCode) {
		return errCode == BaseResp.ERR_OK;
	}
}
