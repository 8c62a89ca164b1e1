/*
 * Request for the order.splitdetail interface, sending user and order id, with the version
 * defaulting to 3.0.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class OrderDetailRequest extends BasicRequest{
	public String ver="3.0";
	public String userId;
	public String orderid;
	
	
	public OrderDetailRequest()
	{
		this.interfaceName = "order.splitdetail";
	}
}
