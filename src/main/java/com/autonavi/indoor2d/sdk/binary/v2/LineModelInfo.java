/*
 * Immutable record of one line model in version-2 binary data: the model it belongs to, its name,
 * note, render style, label center and the count of its line points. Each field is set once in the
 * constructor and read only through getters.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

/**
 * 线模型信息
 */
public class LineModelInfo {

	/**
	 * Fixed widths of the name and note fields in the binary record.
	 */
	public final static int NAME_LENGTH = 32;
	public final static int INFO_LENGTH = 64;

	private byte mModelIndex;// 所属模型序号
	private String mName;// 名称
	private String mInfo;// 批注
	private int mStyleType;// 渲染样式
	private OffsetPoint mCenterPoint;// 标注中心
	private int mLinePointNum;// 线点个数

	public LineModelInfo(byte mModelIndex, String mName, String mInfo, int mStyleType,
			OffsetPoint mCenterPoint, int mLinePointNum) {
		super();
		this.mModelIndex = mModelIndex;
		this.mName = mName;
		this.mInfo = mInfo;
		this.mStyleType = mStyleType;
		this.mCenterPoint = mCenterPoint;
		this.mLinePointNum = mLinePointNum;
	}

	public byte getModelIndex() {
		return mModelIndex;
	}

	public String getName() {
		return mName;
	}

	public String getInfo() {
		return mInfo;
	}

	public int getStyleType() {
		return mStyleType;
	}

	public OffsetPoint getCenterPoint() {
		return mCenterPoint;
	}

	public int getLinePointNum() {
		return mLinePointNum;
	}
}
