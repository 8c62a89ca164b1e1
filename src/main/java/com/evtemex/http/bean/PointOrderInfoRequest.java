/*
 * Request for the products.getpointproductlist interface, carrying user and order id fields that
 * callers set directly.
 */
package com.evtemex.http.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class PointOrderInfoRequest extends BasicRequest
{
	public String userid;			//用户id
	public String orderid;			//订单id
		
	public PointOrderInfoRequest() 
	{	
		this.interfaceName = "products.getpointproductlist";
	}
}
