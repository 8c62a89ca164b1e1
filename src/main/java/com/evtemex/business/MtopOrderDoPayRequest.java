/*
 * Request object for the pay call, with the session flag on, payType starting at 0, and from and
 * orderId null.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopOrderDoPayRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.order.doPay";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long payType = 0;
	public String from = null;
	public String orderId = null;
}
