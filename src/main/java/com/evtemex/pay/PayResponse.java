/*
 * Server reply carrying the PayBean that PayHelper uses to start a payment.
 */
package com.evtemex.pay;

import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 支付响应。
 */
public class PayResponse extends BasicResponse{
	private PayBean data;

	public PayBean getData() {
		return data;
	}

	public void setData(PayBean data) {
		this.data = data;
	}

	/**
	 * True only when the call succeeded with status 200 and data has a non-blank order ID, source,
	 * pay type and pay URL.
	 */
	public static boolean isReady(PayResponse response) {
		return response != null
				&& response.isSuccessful()
				&& 200 == response.getStatusCode()
				&& response.data != null
				&& !StringUtil.isBlank(response.data.getOrderid())
				&& !StringUtil.isBlank(response.data
						.getOrdersource())
				&& !StringUtil
						.isBlank(response.data.getPaytype())
				&& !StringUtil
						.isBlank(response.data.getPayurl());
	}
}
