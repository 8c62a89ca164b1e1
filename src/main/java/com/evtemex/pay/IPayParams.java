/*
 * Read-only view of the order details that a payment needs.
 */
package com.evtemex.pay;

public interface IPayParams {
	public String getOrderID();

	// 获取订单最终需要支付的金额。
	public String getNeedpayTotalPrice();

	// 获取订单的类别。
	public int getOrderType();
}
