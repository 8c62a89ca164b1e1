package com.evtemex.pay;

import java.util.LinkedHashMap;

/**
 * 支付信息：the order to pay, where it comes from (PayHelper.ORDERSOURCE_*), how it is paid
 * (PayHelper.TYPE_* as text) and the pay data for the SDK (payurl: a signed order string, or
 * key=value pairs joined by &amp;).
 */
public class PayBean {
	private String orderid;
	private String ordersource;
	private String paytype;
	private String payurl;

	public String getOrderid() {
		return orderid;
	}

	public String getOrdersource() {
		return ordersource;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getPayurl() {
		return payurl;
	}

	/**
	 * payurl read as key=value pairs, see PayParamUtil.parsePayParams.
	 */
	public LinkedHashMap<String, String> getPayParamsMap() {
		return PayParamUtil.parsePayParams(payurl);
	}
}
