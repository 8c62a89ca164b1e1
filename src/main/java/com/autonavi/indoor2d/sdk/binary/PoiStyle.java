/*
 * Holds the display settings for one point's label: a label byte, click and covered flags, a font
 * size byte and three int colors. The constructor sets all seven fields and setters can change
 * each one afterwards. equals, hashCode and toString each read all seven fields, so two styles
 * holding the same values compare equal.
 */
package com.autonavi.indoor2d.sdk.binary;

public class PoiStyle {
	/**
	 * Byte fields are signed, so a raw value above 127 reads back negative; for example, (byte)
	 * 200 is stored and returned as -56.
	 */
	private byte mLabel;
	private boolean mClick;
	private boolean mCovered;
	private byte mLabelFontSize;
	/**
	 * Colors are plain ints, stored and returned without any packing or checking here.
	 */
	private int mLabelColor;
	private int mLabelBorderColor;
	private int mLabelBackgroundColor;
	
	public PoiStyle (byte label, boolean click, boolean covered, byte labelFontSize, int labelColor,
			int labelBorderColor, int labelBackgroundColor) {

		mLabel = label;
		mClick = click;
		mCovered = covered;
		mLabelFontSize = labelFontSize;
		mLabelColor = labelColor;
		mLabelBorderColor = labelBorderColor;
		mLabelBackgroundColor = labelBackgroundColor;
	}
	
	public byte getLabel() {
		return mLabel;
	}

	public void setLabel(byte label) {
		mLabel = label;
	}

	public boolean isClick() {
		return mClick;
	}

	public void setClick(boolean click) {
		mClick = click;
	}

	public boolean isCovered() {
		return mCovered;
	}

	public void setCovered(boolean covered) {
		mCovered = covered;
	}

	public byte getLabelFontSize() {
		return mLabelFontSize;
	}

	public void setLabelFontSize(byte labelFontSize) {
		mLabelFontSize = labelFontSize;
	}

	public int getLabelColor() {
		return mLabelColor;
	}

	public void setLabelColor(int labelColor) {
		mLabelColor = labelColor;
	}

	public int getLabelBorderColor() {
		return mLabelBorderColor;
	}

	public void setLabelBorderColor(int labelBorderColor) {
		mLabelBorderColor = labelBorderColor;
	}

	public int getLabelBackgroundColor() {
		return mLabelBackgroundColor;
	}

	public void setLabelBackgroundColor(int labelBackgroundColor) {
		mLabelBackgroundColor = labelBackgroundColor;
	}
	
	@Override
	public String toString() {
		return "PoiStyle [mLabel=" + mLabel + ", mClick=" + mClick
				+ ", mCovered=" + mCovered + ", mLabelFontSize="
				+ mLabelFontSize + ", mLabelColor=" + mLabelColor
				+ ", mLabelBorderColor=" + mLabelBorderColor
				+ ", mLabelBackgroundColor=" + mLabelBackgroundColor + "]";
	}
	
	/**
	 * Folds each field into a running total with the prime 31 in int arithmetic, wrapping on
	 * overflow. Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses. Because
	 * the setters change these fields, a style used as a HashMap key must not be changed while
	 * stored, or lookups will miss it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (mClick ? 1231 : 1237);
		result = prime * result + (mCovered ? 1231 : 1237);
		result = prime * result + mLabel;
		result = prime * result + mLabelBackgroundColor;
		result = prime * result + mLabelBorderColor;
		result = prime * result + mLabelColor;
		result = prime * result + mLabelFontSize;
		return result;
	}

	/**
	 * The getClass check means a subclass instance never equals a plain PoiStyle, which keeps
	 * equals symmetric. After that, each primitive field is compared with ==.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PoiStyle other = (PoiStyle) obj;
		if (mClick != other.mClick)
			return false;
		if (mCovered != other.mCovered)
			return false;
		if (mLabel != other.mLabel)
			return false;
		if (mLabelBackgroundColor != other.mLabelBackgroundColor)
			return false;
		if (mLabelBorderColor != other.mLabelBorderColor)
			return false;
		if (mLabelColor != other.mLabelColor)
			return false;
		if (mLabelFontSize != other.mLabelFontSize)
			return false;
		return true;
	}
}
