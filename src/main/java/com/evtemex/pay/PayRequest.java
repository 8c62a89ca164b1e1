/*
 * Request for an order's payment info, sent through DataServer. Both constructors fix the same API
 * version and interface name.
 */
package com.evtemex.pay;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 支付请求。
 */
public class PayRequest  extends BasicRequest{

	public PayRequest() {
		super();
		this.ver = "1.0.0";
		this.interfaceName = "order.getpayurl";
	}

	public PayRequest(String localUrl) {
		super(localUrl);
		this.ver = "1.0.0";
		this.interfaceName = "order.getpayurl";
	}

	/** 用户标识 */
	public String userid;

	/** 订单编号 */
	public String orderId;
	
	/** 订单来源，1：电子，2：ERP */
	public String ordersource;
	
}
