/*
 * How one shop, found by its id, is shown under one model in version-2 data: the model index, a
 * render style and extra text such as price. All fields are fixed after construction.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

/**
 * 店铺模型：店铺在某一模型下的展示方式
 */
public class ShopModel {

	/**
	 * Fixed widths of the id and extra-text fields in the binary record.
	 */
	public final static int CPID_LENGTH = 24;
	public final static int INFO_LENGTH = 64;

	private String mCpId;// 店铺唯一标识
	private byte mModelIndex;// 所属模型序号
	private int mStyleType;// 渲染样式
	private String mInfo;// 价格等附加信息

	public ShopModel(String mCpId, byte mModelIndex, int mStyleType, String mInfo) {
		super();
		this.mCpId = mCpId;
		this.mModelIndex = mModelIndex;
		this.mStyleType = mStyleType;
		this.mInfo = mInfo;
	}

	public String getCpId() {
		return mCpId;
	}

	public byte getModelIndex() {
		return mModelIndex;
	}

	public int getStyleType() {
		return mStyleType;
	}

	public String getInfo() {
		return mInfo;
	}
}
