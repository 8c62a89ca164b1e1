package com.evtemex.product.bean;

/**
 * One line of a product's promotion list: the promotion's name (title), one of its descriptions
 * (titleTip), its id, and whether tapping it opens the promotion's product list (isgoto).
 */
public class PromotionBean {
	private String title;
	private String titleTip;
	private String promotionid;
	private boolean isgoto;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleTip() {
		return titleTip;
	}

	public void setTitleTip(String titleTip) {
		this.titleTip = titleTip;
	}

	public String getPromotionid() {
		return promotionid;
	}

	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}

	public boolean isgoto() {
		return isgoto;
	}

	public void setIsgoto(boolean isgoto) {
		this.isgoto = isgoto;
	}
}
