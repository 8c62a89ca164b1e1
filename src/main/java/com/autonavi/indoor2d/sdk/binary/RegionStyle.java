/*
 * Mutable fill settings for a region, a type byte and an int color, compared by value through
 * equals and hashCode.
 */
package com.autonavi.indoor2d.sdk.binary;

public class RegionStyle {
	private byte mFilledType;
	private int mFilledColor; 

	public RegionStyle(byte filledType, int filledColor) {
		mFilledType = filledType;
		mFilledColor = filledColor;
	}
	
	public byte getFilledType() {
		return mFilledType ;
	}
	
	/**
	 * Despite the parameter name, the byte is stored as the fill type, not the color.
	 */
	public void setFilledType(byte color) {
		mFilledType = color;
	}
	
	public int getFilledColor() {
		return mFilledColor ;
	}
	
	public void setFilledColor(int color) {
		mFilledColor = color;
	}

	/**
	 * Example: fill type 1 and color 0 give 31*(31*1+0)+1 = 962.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mFilledColor;
		result = prime * result + mFilledType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RegionStyle other = (RegionStyle) obj;
		if (mFilledColor != other.mFilledColor)
			return false;
		if (mFilledType != other.mFilledType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RegionStyle [mFilledType=" + mFilledType + ", mFilledColor="
				+ mFilledColor + "]";
	}
}
