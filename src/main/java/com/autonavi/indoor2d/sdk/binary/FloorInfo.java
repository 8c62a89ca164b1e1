/*
 * Holds one floor's summary: a source id, a floor type, a byte index, and counts of shops, pubs,
 * cons and floor areas. Besides getters and setters, it gives value semantics. Both equals and
 * hashCode cover all seven fields, so records with the same content match in hash-based
 * collections. toString prints every field.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 楼层信息
 */
public class FloorInfo {

	/**
	 * Fixed lengths for the source id and floor type strings in the binary form.
	 */
	public final static int SOURCE_ID_LENGTH = 32;
	public final static int FLOOR_TYPE_LENGTH = 8;

	private String mSourceId = null;
	private String mFloorType = null;
	/**
	 * A signed byte, so raw values of 0x80 and above read back as negative numbers.
	 */
	private byte mIndex;
	private int mShopNum;
	private int mPubNum;
	private int mConNum;
	private int mFloorAreaNum;

	public FloorInfo() {
		super();
	}

	public FloorInfo(String mSourceId, String mFloorType, byte mIndex,
			int mShopNum, int mPubNum, int mConNum, int mFloorAreaNum) {
		super();
		this.mSourceId = mSourceId;
		this.mFloorType = mFloorType;
		this.mIndex = mIndex;
		this.mShopNum = mShopNum;
		this.mPubNum = mPubNum;
		this.mConNum = mConNum;
		this.mFloorAreaNum = mFloorAreaNum;
	}

	public String getSourceId() {
		return mSourceId;
	}

	public void setSourceId(String mSourceId) {
		this.mSourceId = mSourceId;
	}

	public String getFloorType() {
		return mFloorType;
	}

	public void setFloorType(String mFloorType) {
		this.mFloorType = mFloorType;
	}

	public byte getIndex() {
		return mIndex;
	}

	public void setIndex(byte mIndex) {
		this.mIndex = mIndex;
	}

	public int getShopNum() {
		return mShopNum;
	}

	public void setShopNum(int mShopNum) {
		this.mShopNum = mShopNum;
	}

	public int getPubNum() {
		return mPubNum;
	}

	public void setPubNum(int mPubNum) {
		this.mPubNum = mPubNum;
	}

	public int getConNum() {
		return mConNum;
	}

	public void setConNum(int mConNum) {
		this.mConNum = mConNum;
	}

	public int getFloorAreaNum() {
		return mFloorAreaNum;
	}

	public void setFloorAreaNum(int mFloorAreaNum) {
		this.mFloorAreaNum = mFloorAreaNum;
	}

	@Override
	public String toString() {
		return "FloorInfo [mSourceId=" + mSourceId + ", mFloorType="
				+ mFloorType + ", mIndex=" + mIndex + ", mShopNum=" + mShopNum
				+ ", mPubNum=" + mPubNum + ", mConNum=" + mConNum
				+ ", mFloorAreaNum=" + mFloorAreaNum + "]";
	}

	/**
	 * Folds each field in with the multiplier 31. Null strings add 0 instead of throwing, and the
	 * byte index widens with its sign.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mConNum;
		result = prime * result + mFloorAreaNum;
		result = prime * result
				+ ((mFloorType == null) ? 0 : mFloorType.hashCode());
		result = prime * result + mIndex;
		result = prime * result + mPubNum;
		result = prime * result + mShopNum;
		result = prime * result
				+ ((mSourceId == null) ? 0 : mSourceId.hashCode());
		return result;
	}

	/**
	 * Uses an exact class match rather than instanceof, so a subclass instance never equals a
	 * FloorInfo. String fields compare null-safely, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FloorInfo other = (FloorInfo) obj;
		if (mConNum != other.mConNum)
			return false;
		if (mFloorAreaNum != other.mFloorAreaNum)
			return false;
		if (mFloorType == null) {
			if (other.mFloorType != null)
				return false;
		} else if (!mFloorType.equals(other.mFloorType))
			return false;
		if (mIndex != other.mIndex)
			return false;
		if (mPubNum != other.mPubNum)
			return false;
		if (mShopNum != other.mShopNum)
			return false;
		if (mSourceId == null) {
			if (other.mSourceId != null)
				return false;
		} else if (!mSourceId.equals(other.mSourceId))
			return false;
		return true;
	}

}
