/*
 * Immutable point model from version-2 data: the model it belongs to, an id, a note, the floor it
 * leads to and its position as an OffsetPoint.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

/**
 * 点模型（如通往其他楼层的通道口）
 */
public class PointModel {

	/**
	 * Fixed widths of the id and note fields in the binary record.
	 */
	public final static int CPID_LENGTH = 24;
	public final static int INFO_LENGTH = 64;

	private byte mModelIndex;// 所属模型序号
	private String mCpId;// 唯一标识
	private String mInfo;// 批注
	/**
	 * An int here, while ModelFloorInfo holds its floor number as a byte.
	 */
	private int mToFloor;// 通往的楼层号
	private OffsetPoint mPoint;// 点位

	public PointModel(byte mModelIndex, String mCpId, String mInfo, int mToFloor, OffsetPoint mPoint) {
		super();
		this.mModelIndex = mModelIndex;
		this.mCpId = mCpId;
		this.mInfo = mInfo;
		this.mToFloor = mToFloor;
		this.mPoint = mPoint;
	}

	public byte getModelIndex() {
		return mModelIndex;
	}

	public String getCpId() {
		return mCpId;
	}

	public String getInfo() {
		return mInfo;
	}

	public int getToFloor() {
		return mToFloor;
	}

	public OffsetPoint getPoint() {
		return mPoint;
	}
}
