/*
 * One indoor route split by floor: response status, building, total distance and the per-floor
 * segments in mFullPath, which starts as an empty list.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: RoutePathData
 * @Description:一条室内路线（按楼层分段）
 */
public class RoutePathData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mResponseStatus;// 返回状态
	public String mBuildingId;// 建筑ID
	public String mBuildingName;// 建筑名称
	public int mDistance;// 总距离（米）
	public ArrayList<RoutePathFloor> mFullPath = new ArrayList<RoutePathFloor>();// 各楼层路段
}
