package com.evtemex.product.bean;

import com.evtemex.tools.ui.autoscroll.IBannerItem;

/**
 * Banner item wrapping one image URL. It reports zero width and height and returns its index as
 * the tag.
 */
public class ProductDetailBanner implements IBannerItem {
	private String imgUrl;
	private int index;

	@Override
	public float getImgWidth() {
		return 0;
	}

	@Override
	public float getImgHeight() {
		return 0;
	}

	@Override
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public Object getTag() {
		return index;
	}
}
