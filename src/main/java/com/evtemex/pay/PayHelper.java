/*
 * Runs a payment in two steps. startPay sends a PayRequest whose reply arrives on the caller's
 * Handler. respAndStartPaySDK then checks that reply and passes it to the Alipay, UnionPay or
 * Weixin path, chosen by its paytype string. Results reach the caller through IPayCallback, and
 * onActivityResult forwards UnionPay results that come back through the Activity.
 */
package com.evtemex.pay;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.pay.alipay.AlipayHelper;
import com.evtemex.pay.alipay.bean.PreparePayResponse;
import com.evtemex.pay.uppay.UPPayHelper;
import com.evtemex.pay.uppay.bean.BankUnionPayResponse;
import com.evtemex.pay.weixin.WeixinPayUtils;
import com.evtemex.pay.weixin.bean.WeiXinPayInfo;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;

import java.util.LinkedHashMap;

public class PayHelper {
	/**
	 * Payment type codes, compared with the reply's paytype as decimal strings; for example,
	 * TYPE_WEIXIN matches "8".
	 */
	public final static int TYPE_INVALID = -1;
	public final static int TYPE_CRASH = 1;
	public final static int TYPE_POS = 2;
	public final static int TYPE_ALIPAY = 3;
	public final static int TYPE_MENDIAN = 4;
	public final static int TYPE_HAITAO_ALIPAY = 5;
	public final static int TYPE_UNIONPAY = 6;
	public final static int TYPE_WEIXIN = 8;
	public final static int TYPE_CARD_ALIPAY = 9;
	
	public final static String ORDERSOURCE_ELECTRONIC="1";
	public final static String ORDERSOURCE_ERP="2";
	
	/**
	 * Shared mutable flag, read only for UnionPay orders whose source is not
	 * ORDERSOURCE_ELECTRONIC.
	 */
	public static boolean isUPPayOnLine=true;
	
	
	/**
	 * Only these codes pass isNativeSupportOnLinePay. For example, 6 returns true and TYPE_POS (2)
	 * returns false.
	 */
	private final static int[] payCodeArray={TYPE_ALIPAY,TYPE_HAITAO_ALIPAY,TYPE_UNIONPAY,TYPE_WEIXIN,TYPE_CARD_ALIPAY};
	
	/**
	 * 请求支付信息。
	 * @param orderID
	 * @param ordersource
	 * @param mHandler
	 * @param parent
	 * @return
	 */
	public static boolean startPay(String orderID,String ordersource,Handler mHandler,BaseActivity parent) {
		boolean bResult=false;
		// getUserID is called before validation, so parent must be non-null even when the method
		// returns false.
		String userID=parent.getUserID();
		// Both values must be non-blank. Otherwise nothing is sent and false is returned, so no
		// Handler message will follow.
		if(!StringUtil.isBlank(orderID)&&!StringUtil.isBlank(ordersource))
		{
			bResult=true;
			parent.setIsNeedRespPay(true);
			PayRequest payRequst = new PayRequest();
			// 获取支付URL的请求码
			payRequst
					.setReqCode(800000003);
			payRequst.setShowLoading(true);
			payRequst.userid = userID;
			payRequst.orderId =orderID;
			payRequst.ordersource=ordersource;
			// The request is asynchronous: true only means it was sent. The parsed PayResponse
			// arrives later on mHandler and can then be passed to respAndStartPaySDK.
			DataServer.asyncGetData(payRequst, PayResponse.class,
					mHandler);	
		}
		return bResult;
	}

	
	/**
	 * 调起支付
	 * @param response 从服务端获取的支付信息
	 * @param callback 支付状态的回调
	 * @param parent Activity
	 */
	public static void respAndStartPaySDK(PayResponse response, IPayCallback callback,BaseActivity parent)
	{
		// 调起支付
		if (!PayResponse.isReady(response)) {
			// An incomplete reply ends here with a toast, and the callback is not called.
			Toast.makeText(parent,
					parent.getString(R.string.alipay_failure_retry),
					Toast.LENGTH_SHORT).show();
		} else {
			PayBean data = response.getData();
			// Codes 3, 5 and 9 share the Alipay path, with payurl used as the sign string. A
			// paytype matching no branch, such as "1", does nothing and never calls back.
			if (String.valueOf(TYPE_ALIPAY).equals(data.getPaytype())
					|| String.valueOf(TYPE_HAITAO_ALIPAY).equals(data.getPaytype())
					|| String.valueOf(TYPE_CARD_ALIPAY).equals(data.getPaytype())) {
				PreparePayResponse preparePayResponse1 = new PreparePayResponse();
				preparePayResponse1.setSuccessful(response.isSuccessful());
				preparePayResponse1.setStatusCode(response.getStatusCode());
				PreparePayResponse.ResponseData responseData1 = new PreparePayResponse.ResponseData();
				responseData1.setSignString(data.getPayurl());
				preparePayResponse1.setData(responseData1);
				AlipayHelper.startAlipaySDK(preparePayResponse1, null,callback,
						parent);
			} else if (String.valueOf(TYPE_UNIONPAY).equals(data.getPaytype())) {

				BankUnionPayResponse preparePayResponse = new BankUnionPayResponse();

				BankUnionPayResponse.TNResponse responseData = new BankUnionPayResponse.TNResponse();

				// Here payurl is a query string, and the transaction number is its "tn" value; for
				// example, "tn=123&x=1" gives "123". If tn is missing, transactionNumber stays
				// null.
				LinkedHashMap<String, String> unionpayparams = PayParamUtil
						.parsePayParams(data.getPayurl());
				String tn = unionpayparams.get("tn");
				responseData.transactionNumber = tn;
				
				// Electronic-source orders always run online; any other source follows
				// isUPPayOnLine.
				if(ORDERSOURCE_ELECTRONIC.equals(response.getData().getOrdersource()))
				{
					responseData.isOnLine=true;
				}
				else
				{
					responseData.isOnLine=isUPPayOnLine;
				}

				preparePayResponse.data = responseData;

				UPPayHelper.startUnionPaySDK(preparePayResponse, parent,
						callback);
			} else if (String.valueOf(TYPE_WEIXIN).equals(data.getPaytype())) {
				try {
					// The Weixin path reads the reply's parameter map, not payurl. A null result
					// means appId or sign was empty.
					WeiXinPayInfo weiXinPayInfo=parseWeiXinPayParam(data.getPayParamsMap());
					if(weiXinPayInfo!=null)
					{
						WeixinPayUtils.getInstance(parent).startWeixinPaySDK(
								weiXinPayInfo, new WeixinPayUtils.PayEventHandler() {
									@Override
									public void onReq(BaseReq req) {
									}

									@Override
									public void onResp(BaseResp resp) {
										// On success, a toast is shown and the callback is
										// notified only if one was given. On failure, the alert
										// dialog reports false.
										boolean isResult=WeixinPayUtils.getInstance(parent).disposePayResult(parent, resp.errCode);
										if(isResult)
										{
											if (callback != null) {
												Toast.makeText(parent, parent.getString(R.string.pay_label_paysuccess), Toast.LENGTH_SHORT).show();
												callback.respForPay(TYPE_WEIXIN, isResult, null);
											} 
										}
										else
										{
											PayAlertHelper.showPayAlert(parent, parent.getString(R.string.alipay_failure),
											TYPE_WEIXIN, callback,false);
										}
									}

									@Override
									public void beforeWxCall(Object obj) {
									}
								});
					}
					else
					{
						PayAlertHelper.showPayAlert(parent, parent.getString(R.string.alipay_failure),
								TYPE_WEIXIN, callback,false);
					}
				}catch (Exception e) {
					PayAlertHelper.showPayAlert(parent, parent.getString(R.string.alipay_failure),
							TYPE_WEIXIN, callback,false);
				}
			}
		}
	}
	
	

	/**
	 * 处理Activity返回的Intent。有支付由于Activity被收起，需要判断是否有结果返回。
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data,IPayCallback callback,BaseActivity parent) {
		// Only request code 10 is forwarded to the UnionPay helper; other codes are ignored.
		if (10 == requestCode) {
			UPPayHelper.respOnActivityResult(requestCode, resultCode, data,callback,parent);
		}
	}
	
	
	/**
	 * 判断是否原生支持在线支付
	 * @return
	 */
	public static boolean isNativeSupportOnLinePay(int langPayCode)
	{
		boolean bResult=false;
		
		for(int i=0;i<payCodeArray.length;i++)
		{
			if(payCodeArray[i]==langPayCode)
			{
				bResult=true;
				break;
			}
		}
		return bResult;
	}
	

	/**
	 * 对微信支付返回参数的封装成WeiXinPayInfo。
	 * @param weiXinParams
	 * @return
	 */
	private static WeiXinPayInfo parseWeiXinPayParam(LinkedHashMap<String,String> weiXinParams)
	{
		WeiXinPayInfo weiXinPayInfo=null;
		if(weiXinParams!=null)
		{
			String appId=StringUtil.nullToEmpty(weiXinParams.get("appId"));
			String partnerId=StringUtil.nullToEmpty(weiXinParams.get("partnerId"));
			String prepayId=StringUtil.nullToEmpty(weiXinParams.get("prepayId"));
			String nonceStr=StringUtil.nullToEmpty(weiXinParams.get("nonceStr"));
			String timeStamp=StringUtil.nullToEmpty(weiXinParams.get("timeStamp"));
			String packageValue=StringUtil.nullToEmpty(weiXinParams.get("packageValue"));
			String sign=StringUtil.nullToEmpty(weiXinParams.get("sign"));
			// appId and sign are the only required values. If either is empty, or the map is null,
			// the method returns null.
			if(!StringUtil.isEmpty(appId)&&!StringUtil.isEmpty(sign))
			{
				weiXinPayInfo=new WeiXinPayInfo();
				weiXinPayInfo.setTimeStamp(timeStamp);
				weiXinPayInfo.setSign(sign);
				weiXinPayInfo.setPrepayId(prepayId);
				weiXinPayInfo.setPartnerId(partnerId);
				weiXinPayInfo.setAppId(appId);
				weiXinPayInfo.setNonceStr(nonceStr);
				weiXinPayInfo.setPackageValue(packageValue);
			}
		}
		return weiXinPayInfo;
	}
}
