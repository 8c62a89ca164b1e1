/*
 * Mutable placement data for a shop's label text: four ints (radius, height, width, angle) and an
 * OffsetPoint anchor. equals and hashCode use all five values. The anchor is compared through
 * OffsetPoint's own equals and hashCode, so the result for the anchor depends on that class.
 */
package com.autonavi.indoor2d.sdk.binary;

public class ShopFont {
	private int mShopFontRadius; 
	private int mShopFontHeight;     	 
	private int mShopFontWidth;     	 
	private int mShopFontAngle;     	 
	/**
	 * The no-arg constructor leaves this null and leaves the int fields at 0. toString, hashCode
	 * and equals all accept a null anchor.
	 */
	private OffsetPoint mShopFontAnchor = null;     	 
	
	public ShopFont() {
		
	}
	
	public ShopFont(int shopFontRadius, int shopFontHeight, int shopFontWidth, 
			int shopFontAngle, OffsetPoint shopFontAnchor) {
		mShopFontRadius = shopFontRadius;
		mShopFontHeight = shopFontHeight;
		mShopFontWidth = shopFontWidth;
		mShopFontAngle = shopFontAngle;
		mShopFontAnchor = shopFontAnchor;
	}
	
	public int getShopFontRadius() {
		return mShopFontRadius;
	}
	
	public void setShopFontRadius(int mShopFontRadius) {
		this.mShopFontRadius = mShopFontRadius;
	}
	
	public int getShopFontHeight() {
		return mShopFontHeight;
	}
	
	public void setShopFontHeight(int mShopFontHeight) {
		this.mShopFontHeight = mShopFontHeight;
	}
	
	public int getShopFontWidth() {
		return mShopFontWidth;
	}
	
	public void setShopFontWidth(int mShopFontWidth) {
		this.mShopFontWidth = mShopFontWidth;
	}
	
	public int getShopFontAngle() {
		return mShopFontAngle;
	}

	public void setShopFontAngle(int mShopFontAngle) {
		this.mShopFontAngle = mShopFontAngle;
	}

	public OffsetPoint getShopFontAnchor() {
		return mShopFontAnchor;
	}
	
	public void setShopFontAnchor(OffsetPoint mShopFontAnchor) {
		this.mShopFontAnchor = mShopFontAnchor;
	}

	/**
	 * The anchor is printed through its own toString, or as null.
	 */
	@Override
	public String toString() {
		return "ShopFont [mShopFontRadius=" + mShopFontRadius
				+ ", mShopFontHeight=" + mShopFontHeight + ", mShopFontWidth="
				+ mShopFontWidth + ", mShopFontAngle=" + mShopFontAngle
				+ ", mShopFontAnchor=" + mShopFontAnchor + "]";
	}

	/**
	 * A null anchor contributes 0. A font with a null anchor and all ints at zero therefore hashes
	 * to 31^5 = 28629151.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mShopFontAnchor == null) ? 0 : mShopFontAnchor.hashCode());
		result = prime * result + mShopFontAngle;
		result = prime * result + mShopFontHeight;
		result = prime * result + mShopFontRadius;
		result = prime * result + mShopFontWidth;
		return result;
	}

	/**
	 * Null anchors match only other null anchors, and a non-null anchor uses its own equals. The
	 * ints are checked only after the anchor has matched.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShopFont other = (ShopFont) obj;
		if (mShopFontAnchor == null) {
			if (other.mShopFontAnchor != null)
				return false;
		} else if (!mShopFontAnchor.equals(other.mShopFontAnchor))
			return false;
		if (mShopFontAngle != other.mShopFontAngle)
			return false;
		if (mShopFontHeight != other.mShopFontHeight)
			return false;
		if (mShopFontRadius != other.mShopFontRadius)
			return false;
		if (mShopFontWidth != other.mShopFontWidth)
			return false;
		return true;
	}
	
}
