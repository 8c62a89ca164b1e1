/*
 * Holds one model floor built by IndoorParser.readModel: its header and the point, line and shop
 * models read for it. The constructor keeps the given lists as they are, and each getter returns
 * that same object. Changes made through a getter therefore change this model.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

import java.util.List;

/**
 * 一个楼层的模型内容
 */
public class FloorModel {

	private ModelFloorInfo mModelFloorInfo;// 楼层模型头
	private List<PointModel> mPointModelList;// 点模型
	private List<LineModel> mLineModelList;// 线模型
	private List<ShopModel> mShopModelList;// 店铺模型

	public FloorModel(ModelFloorInfo mModelFloorInfo, List<PointModel> mPointModelList,
			List<LineModel> mLineModelList, List<ShopModel> mShopModelList) {
		super();
		this.mModelFloorInfo = mModelFloorInfo;
		this.mPointModelList = mPointModelList;
		this.mLineModelList = mLineModelList;
		this.mShopModelList = mShopModelList;
	}

	public ModelFloorInfo getModelFloorInfo() {
		return mModelFloorInfo;
	}

	public List<PointModel> getPointModelList() {
		return mPointModelList;
	}

	public List<LineModel> getLineModelList() {
		return mLineModelList;
	}

	public List<ShopModel> getShopModelList() {
		return mShopModelList;
	}
}
