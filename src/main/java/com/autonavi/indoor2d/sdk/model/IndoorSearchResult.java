package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/**
 * @ClassName: IndoorSearchResult
 * @Description:室内检索结果（一条检索库记录）
 */
public class IndoorSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mFindId;// 检索ID
	public String mNaviId;// 导航ID（数据源ID）
	public String mBrandId;// 品牌图标ID
	public String mSndtType;// amap原始类型
	public String mName;// 名称
	public String mAddress;// 地址
	public int mFloor;// 楼层号
	public boolean isFromSearchPubBack = false;// 是否从公共设施检索返回
}
