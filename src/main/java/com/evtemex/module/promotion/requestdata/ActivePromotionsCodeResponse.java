/*
 * Gson maps the JSON "data" object onto ResponseData, which carries the status and the details of
 * the code that was submitted.
 */
package com.evtemex.module.promotion.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class ActivePromotionsCodeResponse extends BasicResponse{
	
	
	@SerializedName("data")
	private ResponseData responseData = null;
	
	public static class ResponseData {
		
		//-1：即未使用 0：可使用 1：已领取 2:过期 3:未生效 
		public int status = -1;
		public String activetime;
		public String code;
		public String desc;
		//Desc:优惠券 NumValue:3 Unit:元
		public String discount;
		public String couponscondition;
		public String name;
		public String ordernumber;
		public String promotiondesc;
		public String promotiontype;
		public String validtime;
		public String channel;
		
	}


	public ResponseData getData() {
		return responseData;
	}


	public void setData(ResponseData response) {
		
		this.responseData = response;
	}


	
}
