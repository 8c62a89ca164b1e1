/*
 * Response carrying a list of ChannelPrice entries. Gson's @SerializedName maps the lowercase JSON
 * keys onto the camelCase fields. Every value is a String, so prices such as "80.00" must be
 * parsed before any arithmetic.
 */
package com.evtemex.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class ChannelPriceResponse extends BasicResponse {
	/**
	 * Has no annotation, so under Gson's default naming it maps to the JSON key "data"; it stays
	 * null when that key is absent.
	 */
	private ArrayList<ChannelPrice> data;

	public ArrayList<ChannelPrice> getData() {
		return data;
	}

	public void setData(ArrayList<ChannelPrice> data) {
		this.data = data;
	}
	
	/**
	 * One item's prices and discount text. Renaming a Java field is harmless, but changing an
	 * annotation value breaks the JSON mapping.
	 */
	public static class ChannelPrice {
		// {"itemcode":"15770417","marketprice":"120.00","ytprice":"80.00","discountdesc":"六六折"}
		@SerializedName("itemcode")
		private String itemCode;
		@SerializedName("marketprice")
		private String marketPrice;
		@SerializedName("ytprice")
		private String ytPrice;
		@SerializedName("discountdesc")
		private String discountDesc;

		public String getItemCode() {
			return itemCode;
		}

		public void setItemCode(String itemCode) {
			this.itemCode = itemCode;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}

		public String getYtPrice() {
			return ytPrice;
		}

		public void setYtPrice(String ytPrice) {
			this.ytPrice = ytPrice;
		}

		public String getDiscountDesc() {
			return discountDesc;
		}

		public void setDiscountDesc(String discountDesc) {
			this.discountDesc = discountDesc;
		}
	}
}
