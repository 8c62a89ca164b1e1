/*
 * Gson-mapped promotion attached to a product, holding its name, label and activity id from the
 * name, plabel and pid keys. Each field stays null when its key is absent. Unlike the other
 * template beans here, it does not implement Serializable.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品促销信息
 * */

public class TemplatePromotionInfo {
	
	/**
	 * 促销名称
	 * */
	@SerializedName("name")
	private String promotionName = null;
	
	/**
	 * 商品促销标签
	 * */
	@SerializedName("plabel")
	private String promotionLabel = null;

	/**
	 * 商品促销活动ID
	 * */
	@SerializedName("pid")
	private String promotionID = null;
	
	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getPromotionLabel() {
		return promotionLabel;
	}

	public void setPromotionLabel(String promotionLabel) {
		this.promotionLabel = promotionLabel;
	}

	public String getPromotionID() {
		return promotionID;
	}

	public void setPromotionID(String promotionID) {
		this.promotionID = promotionID;
	}
}
