/*
 * Plain mutable record for one public facility point, made of four identifier or type strings, a
 * name and an OffsetPoint position. It defines no equals or hashCode, so two instances compare by
 * identity.
 */
package com.autonavi.indoor2d.sdk.binary;

public class PubCon {
	//长度常量
	public static final int CPID_LENGTH = 24;
	public static final int NAME_LENGTH = 24;
	public static final int PID_LENGTH = 12;
	public static final int FEATURE_TYPE_LENGTH = 8;
	public static final int AMAP_TYPE_LENGTH = 8;
	
	private String mCpId = null;
	private String mName = null;
	private String mPId = null;
	private String mFeatureType = null;
	private String mAmapType = null;
	private OffsetPoint mPubConGeo = null;
	
	public PubCon() {
		
	}
	
	/**
	 * The position comes before amapType in this parameter list, unlike the field order, so
	 * callers must not swap the last two arguments.
	 */
	public PubCon(String cpId, String name, String pId,
			String featureType, OffsetPoint pubConGeo, String amapType) {
		mCpId = cpId;
		mName = name;
		mPId = pId;
		mFeatureType = featureType;
		mPubConGeo = pubConGeo;
		mAmapType = amapType;
	}
	
	public String getCpId() {
		return mCpId;
	}
	
	public void setCpId(String mCpId) {
		this.mCpId = mCpId;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String mName) {
		this.mName = mName;
	}
	
	public String getPId() {
		return mPId;
	}
	
	public void setPId(String mPId) {
		this.mPId = mPId;
	}
	
	public String getFeatureType() {
		return mFeatureType;
	}
	
	public void setFeatureType(String mFeatureType) {
		this.mFeatureType = mFeatureType;
	}
	
	public OffsetPoint getPubConGeo() {
		return mPubConGeo;
	}
	
	public void setPubConGeo(OffsetPoint mPubConGeo) {
		this.mPubConGeo = mPubConGeo;
	}
	
	public String getAmapType() {
		return mAmapType;
	}
	
	public void setAmapType(String mAmapType) {
		this.mAmapType = mAmapType;
	}
	
}
