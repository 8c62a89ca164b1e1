/*
 * Holds the two category lists of version-3 data, one for shops and one for public facilities,
 * exposed through getters.
 */
package com.autonavi.indoor2d.sdk.binary.v3;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类资源结构（数据结构版本3起）：店铺分类与公共设施分类
 */
public class Classfy {

	/**
	 * These empty lists are always replaced by what the constructor receives, so passing null
	 * makes the matching getter return null.
	 */
	private List<ClassfyInfo> mShopClassfyInfoList = new ArrayList<ClassfyInfo>();// 店铺分类
	private List<ClassfyInfo> mPubConClassfyInfoList = new ArrayList<ClassfyInfo>();// 公共设施分类

	public Classfy(List<ClassfyInfo> mShopClassfyInfoList, List<ClassfyInfo> mPubConClassfyInfoList) {
		super();
		this.mShopClassfyInfoList = mShopClassfyInfoList;
		this.mPubConClassfyInfoList = mPubConClassfyInfoList;
	}

	public List<ClassfyInfo> getShopClassfyInfoList() {
		return mShopClassfyInfoList;
	}

	public List<ClassfyInfo> getPubConClassfyInfoList() {
		return mPubConClassfyInfoList;
	}
}
