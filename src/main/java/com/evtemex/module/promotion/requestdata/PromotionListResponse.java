/*
 * Gson maps the JSON "data" object onto ResponseData: paging counters plus one page of Items. Each
 * Item holds one coupon's details and the list of scopes it applies to. MyCouponActivity reads
 * pagecount to stop paging, and reads items to fill or extend its adapter.
 */
package com.evtemex.module.promotion.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class PromotionListResponse extends BasicResponse {

	@SerializedName("data")
	private ResponseData responseData = null;

	public ResponseData getData() {
		return responseData;
	}

	public void setData(ResponseData data) {

		this.responseData = data;
	}

	public static class ResponseData {
		public int curpage;
		/**
		 * Total number of pages. MyCouponActivity stops loading more once curPageNum reaches this
		 * value.
		 */
		public int pagecount;
		public int recordcount;
		public ArrayList<Item> items;
	}
	
	public static class Item {
		// 0 : 生效中 1: 已使用 2: 已过期 3: 未生效
		public int status;
		public String activetime;
		public String code;
		public String desc;
		// Desc:优惠券 NumValue:3 Unit:元
		public String discount;
		public String couponscondition;
		public String id;
		public String name;
		public String ordernumber;
		public String promotiondesc;
		public String promotiontype;
		public String statusname;
		public String validtime;
		public String channel;
		public ArrayList<CouponScope> couponscopelist;
	}
	
	public static class CouponScope {
		public String id;
		public String name;
		public String type;
	}

}
