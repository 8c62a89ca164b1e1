/*
 * Holds the server-signed values for one WeChat payment. WeixinPayUtils.startWeixinPaySDK copies
 * each field one to one into WeChat's PayReq, and it also uses appId to create and register the
 * IWXAPI. Fields stay null until set, and nothing here checks them.
 */
package com.evtemex.pay.weixin.bean;

/**
 * 微信支付参数：what the server signed for one WeChat payment, as WeChat's pay request takes it.
 */
public class WeiXinPayInfo {
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Kept as text because it is copied unchanged into PayReq.timeStamp, which is a String.
	 */
	private String timeStamp;
	private String packageValue;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
