/*
 * Request for the channel prices of the items given in itemcodes; the constructor fixes
 * interfaceName to "products.getchannelpricelist".
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class ChannelPriceRequest  extends BasicRequest {
	public String itemcodes;
	public ChannelPriceRequest(){
		interfaceName = "products.getchannelpricelist";
	}
}
