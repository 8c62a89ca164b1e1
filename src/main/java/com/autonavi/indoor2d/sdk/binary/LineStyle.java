/*
 * Holds how a line and its label are drawn: line type and width, border type and width, label font
 * size, and four int colors for line, border, label and label border. Its only constructor takes
 * all nine values, so every instance is built complete. Both equals and hashCode cover every
 * field, so equal styles match as map keys.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 风格：分线型、颜色
 */

public class LineStyle {

	/**
	 * The byte fields are signed, so widths or sizes taken from raw bytes of 0x80 or above read
	 * back negative. The color ints are kept as given, with no channel layout applied here.
	 */
	private byte mLineType;

	// 宽度
	private byte mWidth;

	// 边线型
	private byte mLineBorderType;

	// 边线宽
	private byte mBorderWidth;

	// label的大小
	private byte mLabelFontSize;

	// 线颜色
	private int mLineColor;

	// 边线颜色
	private int mLineBorderColor;

	// label颜色
	private int mLabelColor;

	// label边线颜色
	private int mLabelBorderColor;

	/**
	 * Five byte arguments come first, then four ints; the compiler cannot catch two swapped widths
	 * or two swapped colors.
	 */
	public LineStyle(byte mLineType, byte mWidth, byte mLineBorderType,
			byte mBorderWidth, byte mLabelFontSize, int mLineColor,
			int mLineBorderColor, int mLabelColor, int mLabelBorderColor) {
		super();
		this.mLineType = mLineType;
		this.mWidth = mWidth;
		this.mLineBorderType = mLineBorderType;
		this.mBorderWidth = mBorderWidth;
		this.mLabelFontSize = mLabelFontSize;
		this.mLineColor = mLineColor;
		this.mLineBorderColor = mLineBorderColor;
		this.mLabelColor = mLabelColor;
		this.mLabelBorderColor = mLabelBorderColor;
	}

	public byte getLineType() {
		return mLineType;
	}

	public void setLineType(byte mLineType) {
		this.mLineType = mLineType;
	}

	public byte getWidth() {
		return mWidth;
	}

	public void setWidth(byte mWidth) {
		this.mWidth = mWidth;
	}

	public byte getLineBorderType() {
		return mLineBorderType;
	}

	public void setLineBorderType(byte mLineBorderType) {
		this.mLineBorderType = mLineBorderType;
	}

	public byte getBorderWidth() {
		return mBorderWidth;
	}

	public void setBorderWidth(byte mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
	}

	public byte getLabelFontSize() {
		return mLabelFontSize;
	}

	public void setLabelFontSize(byte mLabelFontSize) {
		this.mLabelFontSize = mLabelFontSize;
	}

	public int getLineColor() {
		return mLineColor;
	}

	public void setLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
	}

	public int getLineBorderColor() {
		return mLineBorderColor;
	}

	public void setLineBorderColor(int mLineBorderColor) {
		this.mLineBorderColor = mLineBorderColor;
	}

	public int getLabelColor() {
		return mLabelColor;
	}

	public void setLabelColor(int mLabelColor) {
		this.mLabelColor = mLabelColor;
	}

	public int getLabelBorderColor() {
		return mLabelBorderColor;
	}

	public void setLabelBorderColor(int mLabelBorderColor) {
		this.mLabelBorderColor = mLabelBorderColor;
	}

	@Override
	public String toString() {
		return "LineStyle [mLineType=" + mLineType + ", mWidth=" + mWidth
				+ ", mLineBorderType=" + mLineBorderType + ", mBorderWidth="
				+ mBorderWidth + ", mLabelFontSize=" + mLabelFontSize
				+ ", mLineColor=" + mLineColor + ", mLineBorderColor="
				+ mLineBorderColor + ", mLabelColor=" + mLabelColor
				+ ", mLabelBorderColor=" + mLabelBorderColor + "]";
	}

	/**
	 * Mixes each field in with the multiplier 31. The byte fields widen with their sign, so a
	 * width byte of -1 adds -1, not 255.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mBorderWidth;
		result = prime * result + mLabelBorderColor;
		result = prime * result + mLabelColor;
		result = prime * result + mLabelFontSize;
		result = prime * result + mLineBorderColor;
		result = prime * result + mLineBorderType;
		result = prime * result + mLineColor;
		result = prime * result + mLineType;
		result = prime * result + mWidth;
		return result;
	}

	/**
	 * Requires the exact same class, then compares all nine fields one by one and returns false at
	 * the first difference.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LineStyle other = (LineStyle) obj;
		if (mBorderWidth != other.mBorderWidth)
			return false;
		if (mLabelBorderColor != other.mLabelBorderColor)
			return false;
		if (mLabelColor != other.mLabelColor)
			return false;
		if (mLabelFontSize != other.mLabelFontSize)
			return false;
		if (mLineBorderColor != other.mLineBorderColor)
			return false;
		if (mLineBorderType != other.mLineBorderType)
			return false;
		if (mLineColor != other.mLineColor)
			return false;
		if (mLineType != other.mLineType)
			return false;
		if (mWidth != other.mWidth)
			return false;
		return true;
	}

}
