/*
 * Request body for the order.confirmreceipt interface, carrying the user id, the order id and a
 * version.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class ConfirmReceiptRequest extends BasicRequest{

	public String userid;
	public String orderid;
	public String ver;

	public ConfirmReceiptRequest(){
		this.interfaceName = "order.confirmreceipt";
	}
}
