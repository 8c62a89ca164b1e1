/*
 * Response that holds outfit groups under the JSON key "val". Each group carries an id, a
 * description and a list of SpuDTO goods. SpuDTO adapts its fields to IProductItem for product
 * views.
 */
package com.evtemex.module.product.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.module.product.view.viewpager.IProductItem;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import java.util.ArrayList;

/**
 * 
 *
 * @description 商品搭配返回结果封装对象
 */
public class GoodsCollocationResponse extends GatewayBasicResponse {

	/**
	 * This class is static, so it can be created without an outer response. SpuDTO is not static.
	 */
	public static class ResponseData {

		/**
		* 巧搭id
		*/
		public String id;

		/**
		* 用来当作列表头
		*/
		public String description;

		/**
		* 巧搭商品
		*/
		@SerializedName(value = "spuList")
		public ArrayList<SpuDTO> spus;

	}


	/**
	 * Because this class is an inner class, building one requires an existing
	 * GoodsCollocationResponse instance.
	 */
	public class SpuDTO implements IProductItem{

		/**
		* 商品编码（spu）
		*/
		public String code;

		/**
		* 图片地址
		*/
		public String imageUrl;

		/**
		* 商品名称
		*/
		public String name;

		/**
		* 单品原价,区间
		*/
		public String price;
		public String priceLow;
		/**
		 * These range bounds are not used by any IProductItem getter, which report only price.
		 */
		public String priceHigh;

		@Override
		public String getPVImageUrl() {
			return imageUrl;
		}

		@Override
		public String getPVName() {
			return name;
		}

		@Override
		public String getPVEvtemexPrice() {
			// A null price becomes the text "null" through concatenation.
			return "" + price;
		}

		@Override
		public String getPVLabel() {
			return null;
		}

		@Override
		public String getPVJumpUrl() {
			return null;
		}

		@Override
		public String getPVItemCode() {
			// The item code comes from the SPU code field.
			return code;
		}
	}

	/**
	* 巧搭集合
	*/
	@SerializedName(value = "val")
	public ArrayList<ResponseData> data;
}
