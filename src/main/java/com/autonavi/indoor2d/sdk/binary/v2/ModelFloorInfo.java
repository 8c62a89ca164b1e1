/*
 * Per-floor header for version-2 model data: the floor number and how many point, line and shop
 * models that floor holds, all fixed after construction.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

/**
 * 楼层模型头：楼层号与该层点、线、店铺模型的个数
 */
public class ModelFloorInfo {

	/**
	 * Stored as a byte, so the floor number ranges from -128 to 127.
	 */
	private byte mFloorIndex;// 楼层号
	private int mPointModeNum;// 点模型个数
	private int mLineModeNum;// 线模型个数
	private int mShopModelNum;// 店铺模型个数

	public ModelFloorInfo(byte mFloorIndex, int mPointModeNum, int mLineModeNum, int mShopModelNum) {
		super();
		this.mFloorIndex = mFloorIndex;
		this.mPointModeNum = mPointModeNum;
		this.mLineModeNum = mLineModeNum;
		this.mShopModelNum = mShopModelNum;
	}

	public byte getFloorIndex() {
		return mFloorIndex;
	}

	public int getPointModeNum() {
		return mPointModeNum;
	}

	public int getLineModeNum() {
		return mLineModeNum;
	}

	public int getShopModelNum() {
		return mShopModelNum;
	}
}
