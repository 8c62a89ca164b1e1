package com.autonavi.indoor2d.sdk.model;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * @ClassName: TIndoorObject
 * @Description:对外统一的室内对象数据形式，由 IndoorBuilding.getIndoorObject 生成
 */
public class TIndoorObject {

	public String mStrID;// 数据源ID
	private String mStrFID;// 检索ID
	public String mAddress;// 地址
	public String mName;// 中文名称
	public String mName_en;// 英文名称
	public int mType;// 类型编码
	public String mCid;// 高德POI ID
	public String mNaviID;// 导航ID
	public String mNumber;// 编号
	public float mLongitude;
	public float mLatitude;
	/** 相对建筑中心的偏移（米）；功能区为标签中心 */
	public PointF mIndoorCenter;
	public String mStrSNDTType;// amap原始类型
	public String mSearchType;// 检索类型
	public String mBrandID;// 品牌图标ID
	public int mLegendType;// 图例样式
	public float mArea;// 面积
	public boolean isFunc = false;// 是否功能区
	public boolean isModelPoint = false;// 是否点模型（否则为线模型）
	public RenderMode mRenderMode;// 当前展示方式
	public ArrayList<RenderMode> mRenderModeList;
	public boolean mIsExtObj = false;// 是否扩展数据
	public String mExtObjDetail;// 扩展数据详情
	public String mExtPubType;// 扩展点类型

	public String getStrFID() {
		return mStrFID;
	}

	public void setStrFID(String strFID) {
		this.mStrFID = strFID;
	}
}
