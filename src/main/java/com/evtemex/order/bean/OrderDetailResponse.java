/*
 * Response that carries one OrderDetailNewBean in its data field, next to the base response
 * fields; data is read through getData.
 */
package com.evtemex.order.bean;

import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class OrderDetailResponse extends BasicResponse{

	private OrderDetailNewBean data;

	public OrderDetailNewBean getData() {
		return data;
	}

	public void setData(OrderDetailNewBean data) {
		this.data = data;
	}
}
