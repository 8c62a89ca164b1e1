/*
 * Gson response for a product detail call. The payload is a ProductInfo holding brand information,
 * size-guide and parameter page URLs, a favourite flag, a group number and two lists. The lists
 * are the related brand products and the product detail entries. Annotated fields read lower-case
 * JSON keys, while the two list fields carry no annotation and so are matched by their Java field
 * names. The data holder is only filled in by deserialization or by setData, and stays null if the
 * response had no data object.
 */
package com.evtemex.product.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class ProductDetailResponse extends BasicResponse {

	/**
	 * Null when the JSON carried no data object, so callers must check it before reading any
	 * field.
	 */
	private ProductInfo data;

	public class ProductInfo {


		public String getSizeDescUrl() {
			return sizeDescUrl;
		}

		public void setSizeDescUrl(String sizeDescUrl) {
			this.sizeDescUrl = sizeDescUrl;
		}

		public boolean isExistSizeDesc() {
			return isExistSizeDesc;
		}

		public void setExistSizeDesc(boolean isExistSizeDesc) {
			this.isExistSizeDesc = isExistSizeDesc;
		}

		/**
		 * No SerializedName here, so Gson expects the JSON keys brandProductList and
		 * productDetailList exactly as spelled.
		 */
		private ArrayList<BrandResponse.BrandProductDetail> brandProductList;
		private ArrayList<ProductDetailBean> productDetailList;
		public ArrayList<BrandResponse.BrandProductDetail> getBrandProductList() {
			return brandProductList;
		}
		public void setBrandProductList(ArrayList<BrandResponse.BrandProductDetail> brandProductList) {
			this.brandProductList = brandProductList;
		}
		public ArrayList<ProductDetailBean> getProductDetailList() {
			return productDetailList;
		}
		public void setProductDetailList(ArrayList<ProductDetailBean> productDetailList) {
			this.productDetailList = productDetailList;
		}

		@SerializedName("productparamsurl")
		private String productParamsUrl;
		
		@SerializedName("brandlisturl")
		private String brandListurl;
		
		@SerializedName("brandurl")
		private String brandUrl;
		
		@SerializedName("brandid")
		private String brandId;

		/**
		 * Missing in JSON leaves this false, the default for a Java boolean.
		 */
		@SerializedName("isfavorite")
		private boolean isFavorite;

		@SerializedName("groupno")
		private String groupNo;
		
		@SerializedName("brandname")
		private String brandName;

		/**
		 * When false, sizeDescUrl may be absent; check this flag before using the URL.
		 */
		@SerializedName("isexistsizedesc")
		private boolean isExistSizeDesc;

		@SerializedName("sizedescurl")
		private String sizeDescUrl;




		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public boolean isFavorite() {
			return isFavorite;
		}
		public void setFavorite(boolean isFavorite) {
			this.isFavorite = isFavorite;
		}
		public String getGroupNo() {
			return groupNo;
		}
		public void setGroupNo(String groupNo) {
			this.groupNo = groupNo;
		}
		public String getBrandName() {
			return brandName;
		}
		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}
		public String getProductParamsUrl() {
			return productParamsUrl;
		}
		public void setProductParamsUrl(String productParamsUrl) {
			this.productParamsUrl = productParamsUrl;
		}
		public String getBrandListurl() {
			return brandListurl;
		}
		public void setBrandListurl(String brandListurl) {
			this.brandListurl = brandListurl;
		}
		public String getBrandUrl() {
			return brandUrl;
		}
		public void setBrandUrl(String brandUrl) {
			this.brandUrl = brandUrl;
		}
	}

	public ProductInfo getData() {
		return data;
	}

	public void setData(ProductInfo data) {
		this.data = data;
	}


}
