/*
 * Request for the order.splitorderlist interface, filtering by order status and user, and paged by
 * page index and page size.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class OrderListRequest extends BasicRequest{

	public String orderstatus;
	public String userid;
	public int pageindex;
	public int pagesize;
	
	public OrderListRequest(){
		this.interfaceName = "order.splitorderlist";
	}
	
}
