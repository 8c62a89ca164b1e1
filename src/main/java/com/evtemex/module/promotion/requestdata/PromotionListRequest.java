/*
 * Request for one page of coupons with a given status. Every field, including the numbers, is sent
 * as a string.
 */
package com.evtemex.module.promotion.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class PromotionListRequest extends BasicRequest {
	public String userid;
	public String status;//使用状态，0:可使用 1:已使用 2:过期 3:未生效
	public String pageindex;
	public String displaycount;

	public PromotionListRequest() {
		interfaceName = "promotion.getpromotioncouponlist";
	}
}
