/*
 * Holds the parsed reply of a brand recommendation request: a list of products, each with its
 * code, name, two prices kept as strings, a large image URL, two flags and its promotions. There
 * are no setters, so Gson fills the fields by reflection. Fields without @SerializedName read the
 * JSON key spelled like the field itself.
 */
package com.evtemex.product.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * Answer of products.getbrandrecommandlist: the products of the same brand.
 */
public class BrandResponse extends BasicResponse {

	/**
	 * Stays null when the reply carries no data key, and getData then returns null.
	 */
	private ArrayList<BrandProductDetail> data;

	public ArrayList<BrandProductDetail> getData() {
		return data;
	}

	/**
	 * One recommended product; the JSON keys itemcode, yt_price, marketprice, isexclusivemobile and
	 * ismiaowgoods map to the fields below.
	 */
	public static class BrandProductDetail {
		private String itemcode;
		private String name;
		@SerializedName("yt_price")
		private String evtemexPrice;
		@SerializedName("marketprice")
		private String marketPrice;
		private String bigimageurl;
		@SerializedName("isexclusivemobile")
		private boolean isExclusiveMobile;
		@SerializedName("ismiaowgoods")
		private boolean isMiaowGoods;
		/**
		 * Reuses the promotion type of ProductDetailBean and is read from the key promotionList,
		 * spelled exactly as the field.
		 */
		private ArrayList<ProductDetailBean.Promotion> promotionList;

		public String getItemcode() {
			return itemcode;
		}

		public String getName() {
			return name;
		}

		public String getEvtemexPrice() {
			return evtemexPrice;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getBigimageurl() {
			return bigimageurl;
		}

		public boolean isExclusiveMobile() {
			return isExclusiveMobile;
		}

		public boolean isMiaowGoods() {
			return isMiaowGoods;
		}

		public ArrayList<ProductDetailBean.Promotion> getPromotionList() {
			return promotionList;
		}
	}
}
