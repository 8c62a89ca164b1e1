/*
 * Request for the "sale.activepromotionscode" interface, which sends the user id and a typed
 * coupon code.
 */
package com.evtemex.module.promotion.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**使用券*/
public class ActivePromotionsCodeRequest extends BasicRequest {
	
	public String userid;	
	public String promotioncode ;
	
	
	public ActivePromotionsCodeRequest(){
		
		interfaceName = "sale.activepromotionscode";
	}
	
}
