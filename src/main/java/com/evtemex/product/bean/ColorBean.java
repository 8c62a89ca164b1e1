/*
 * Mutable holder for one colour choice of a product. Unlike the Gson beans it has setters, so
 * whatever code builds it fills each field by hand. Nothing is checked: strings start null and the
 * count starts at 0 until they are set.
 */
package com.evtemex.product.bean;

import com.evtemex.bean.ProductDetailBean;

import java.util.ArrayList;

/**
 * One colour of a product, built from its SKU properties, with the sizes sold in that colour.
 * left_count is the stock left.
 */
public class ColorBean {
	private String name;
	private String value;
	private String imageUrl;
	private String itemCode;
	private String imageItemCode;
	/**
	 * Stays 0 until setLeft_count is called, so an unfilled bean reads as having no stock left.
	 */
	private int left_count;
	private ArrayList<ProductDetailBean.Size> sizeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getImageItemCode() {
		return imageItemCode;
	}

	public void setImageItemCode(String imageItemCode) {
		this.imageItemCode = imageItemCode;
	}

	public int getLeft_count() {
		return left_count;
	}

	public void setLeft_count(int left_count) {
		this.left_count = left_count;
	}

	public ArrayList<ProductDetailBean.Size> getSizeList() {
		return sizeList;
	}

	public void setSizeList(ArrayList<ProductDetailBean.Size> sizeList) {
		// Keeps the list that is passed in rather than a copy, so later changes to that list show
		// through getSizeList.
		this.sizeList = sizeList;
	}
}
