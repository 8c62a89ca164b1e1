/*
 * Pairs a line model's info list with its points. IndoorParser passes a one-element info list and
 * as many points as that info's point count. Lists are kept and returned as given.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

import java.util.List;

/**
 * 线模型：信息与线点
 */
public class LineModel {

	private List<LineModelInfo> mLineModelInfoList;// 线模型信息
	private List<OffsetPoint> mLineOutLineList;// 线点

	public LineModel(List<LineModelInfo> mLineModelInfoList, List<OffsetPoint> mLineOutLineList) {
		super();
		this.mLineModelInfoList = mLineModelInfoList;
		this.mLineOutLineList = mLineOutLineList;
	}

	public List<LineModelInfo> getLineModelInfoList() {
		return mLineModelInfoList;
	}

	public List<OffsetPoint> getLineOutLineList() {
		return mLineOutLineList;
	}
}
