/*
 * Request for the order.express interface for one order, with the version defaulting to 1.0 and
 * latest to 1.
 */
package com.evtemex.order.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class PackageRequest extends BasicRequest{

	public String ver="1.0";
	public String userId;
	public String latest = "1";
	public String orderid;
	
	public PackageRequest(){
		this.interfaceName = "order.express";
	}
	
}
