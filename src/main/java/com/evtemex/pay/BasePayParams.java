/*
 * Holds the order ID, amount due and order type passed to the constructor and serves them through
 * IPayParams. Only the constructor assigns these fields.
 */
package com.evtemex.pay;

import com.evtemex.tools.StringUtil;

public class BasePayParams  implements IPayParams {
	private String orderID;
	private String needpayTotalPrice;
	private int orderType;
	
	public BasePayParams(String orderID,String needpayTotalPrice,int orderType)
	{
		this.orderID=orderID;
		this.needpayTotalPrice=needpayTotalPrice;
		this.orderType=orderType;
	}

	/**
	 * String getters pass stored values through StringUtil.nullToEmpty; orderType is returned unchanged.
	 */
	public String getOrderID() {
		return StringUtil.nullToEmpty(orderID);
	}

	public String getNeedpayTotalPrice() {
		return StringUtil.nullToEmpty(needpayTotalPrice);
	}

	public int getOrderType() {
		return orderType;
	}
}
