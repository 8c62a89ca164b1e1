/*
 * Mutable descriptive record for one shop: a name, ids, logo text, two type strings, three bytes,
 * a point count and an optional ShopFont. The length constants name field sizes, but nothing here
 * checks strings against them. equals and hashCode cover all eleven fields and treat two nulls as
 * equal. They also call into ShopFont's own equals and hashCode, so changing a nested ShopFont
 * changes both results.
 */
package com.autonavi.indoor2d.sdk.binary;

public class ShopInfo {
	/**
	 * These constants are kept separate from PubCon's, and the name size here is 64 rather than
	 * PubCon's 24.
	 */
	public static final int NAME_LENGTH = 64;
	public static final int PID_LENGTH = 12;
	public static final int FEATURE_TYPE_LENGTH = 8;
	public static final int FEATURE_AMAP_TYPE_LENGTH = 8;
	public static final int CPID_LENGTH = 24;
	//logo区最长12字节
	public static final int LOGO_LENGTH = 12;
	private String mName = null;     	 
	private String mPId = null;     	 
	private String mCpId = null;     	 
	private String mLogo = null;     	 
	/**
	 * These bytes are signed and are stored and compared as given, with no range checks.
	 */
	private byte mZIndex;     	 
	private byte mPoiType;
	private byte mRegionType;
	private String mFeatureType = null;      	 
	private String mFeatureAmapType = null;     	 
	/**
	 * Stored as given. Nothing here checks it against the size of a Shop's outline list.
	 */
	private int mGeoPointsNum;  //点串个数	 
	/**
	 * Null when built with the no-arg constructor. toString, hashCode and equals all accept null.
	 */
	private ShopFont mShopFont = null;     	 
	
	public ShopInfo() {
		
	}
	
    /**
     * Parameters arrive in field order. The strings and the ShopFont are stored by reference, so
     * later changes to that ShopFont show through this object.
     */
    public ShopInfo(String name, String pId, String cpId, String logo, 
    		byte zIndex, byte poiType, byte regionType, String featureType,
    		String featureAmapType, int geoPointsNum, ShopFont shopFont) {
    	
    	mName = name;
    	mPId = pId;
    	mCpId = cpId;
    	mLogo = logo;
    	mZIndex = zIndex;
    	mPoiType = poiType;
    	mRegionType = regionType;
    	mFeatureType = featureType;
    	mFeatureAmapType = featureAmapType;
    	mGeoPointsNum = geoPointsNum;
    	mShopFont = shopFont;
    }
    
    public String getName() {
    	return mName;
    }
    
    public void setName (String mName) {
    	this.mName = mName;
    }
    
    public String getPId () {
    	return mPId;
    }
    
    public void setPId (String mPId) {
    	this.mPId = mPId;
    }
    
    public String getCpId() {
    	return mCpId;
    }
    
    public void setCpId(String mCpId) {
    	this.mCpId = mCpId;
    }
    
    public String getLogo() {
    	return mLogo;
    }
    
    public void setLogo(String mLogo) {
    	this.mLogo = mLogo;
    }
    
    public byte getZIndex() {
    	return mZIndex;
    }
    
    public void setZIndex(byte mZIndex) {
    	this.mZIndex = mZIndex;
    }
    
    public byte getPoiType() {
    	return mPoiType;
    }
    
    public void setPoiType (byte mPoiType) {
    	this.mPoiType = mPoiType;
    }
    
    public byte getRegionType() {
    	return mRegionType;
    }
    
    public void setRegionType(byte mRegionType) {
    	this.mRegionType = mRegionType;
    }
    
    public String getFeatureType() {
    	return mFeatureType;
    }
    
    public void setFeatureType(String mFeatureType) {
    	this.mFeatureType = mFeatureType;
    }
    
    public String getFeatureAmapType() {
    	return mFeatureAmapType;
    }
    
    public void setFeatureAmapType(String mFeatureAmapType) {
    	this.mFeatureAmapType = mFeatureAmapType;
    }
    
    public int getGeoPointsNum() {
    	return mGeoPointsNum;
    }
    
    public void setGeoPointsNum(int mGeoPointsNum) {
    	this.mGeoPointsNum = mGeoPointsNum;
    }
    
    public ShopFont getShopFont() {
    	return mShopFont;
    }
    
    public void setShopFont(ShopFont mShopFont) {
    	this.mShopFont = mShopFont;
    }

	/**
	 * The nested ShopFont prints through its own toString, which includes its anchor.
	 */
	@Override
	public String toString() {
		return "ShopInfo [mName=" + mName + ", mPId=" + mPId + ", mCpId="
				+ mCpId + ", mLogo=" + mLogo + ", mZIndex=" + mZIndex
				+ ", mPoiType=" + mPoiType + ", mRegionType=" + mRegionType
				+ ", mFeatureType=" + mFeatureType + ", mFeatureAmapType="
				+ mFeatureAmapType + ", mGeoPointsNum=" + mGeoPointsNum
				+ ", mShopFont=" + mShopFont + "]";
	}

	/**
	 * Each null reference contributes 0. An object from the no-arg constructor, with every field
	 * null or zero, hashes to 31^11, which is 129082719 after int wraparound.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mCpId == null) ? 0 : mCpId.hashCode());
		result = prime
				* result
				+ ((mFeatureAmapType == null) ? 0 : mFeatureAmapType.hashCode());
		result = prime * result
				+ ((mFeatureType == null) ? 0 : mFeatureType.hashCode());
		result = prime * result + mGeoPointsNum;
		result = prime * result + ((mLogo == null) ? 0 : mLogo.hashCode());
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result + ((mPId == null) ? 0 : mPId.hashCode());
		result = prime * result + mPoiType;
		result = prime * result + mRegionType;
		result = prime * result
				+ ((mShopFont == null) ? 0 : mShopFont.hashCode());
		result = prime * result + mZIndex;
		return result;
	}

	/**
	 * Two null strings match, but a null and a non-null do not. String.equals is case-sensitive,
	 * so names that differ only in case are unequal. The ShopFont is compared by its own equals,
	 * which also checks its anchor.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShopInfo other = (ShopInfo) obj;
		if (mCpId == null) {
			if (other.mCpId != null)
				return false;
		} else if (!mCpId.equals(other.mCpId))
			return false;
		if (mFeatureAmapType == null) {
			if (other.mFeatureAmapType != null)
				return false;
		} else if (!mFeatureAmapType.equals(other.mFeatureAmapType))
			return false;
		if (mFeatureType == null) {
			if (other.mFeatureType != null)
				return false;
		} else if (!mFeatureType.equals(other.mFeatureType))
			return false;
		if (mGeoPointsNum != other.mGeoPointsNum)
			return false;
		if (mLogo == null) {
			if (other.mLogo != null)
				return false;
		} else if (!mLogo.equals(other.mLogo))
			return false;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		if (mPId == null) {
			if (other.mPId != null)
				return false;
		} else if (!mPId.equals(other.mPId))
			return false;
		if (mPoiType != other.mPoiType)
			return false;
		if (mRegionType != other.mRegionType)
			return false;
		if (mShopFont == null) {
			if (other.mShopFont != null)
				return false;
		} else if (!mShopFont.equals(other.mShopFont))
			return false;
		if (mZIndex != other.mZIndex)
			return false;
		return true;
	}
    
}
