/*
 * Receives a payment outcome: its type code, success flag and optional data.
 */
package com.evtemex.pay;

public interface IPayCallback {
	public void respForPay(int paytype,boolean isPaySuccess,String data);
}
