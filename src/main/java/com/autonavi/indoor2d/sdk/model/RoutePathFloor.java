/*
 * Part of a route on one floor: the action at its end, building and floor identifiers (both as
 * text), its length and its path points, which start as an empty list.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RoutePathFloor
 * @Description:路线在单个楼层上的一段
 */
public class RoutePathFloor implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mAction;// 本段结束时的动作
	public String mBuildingId;// 建筑ID
	public String mFloorNumber;// 楼层号
	public String mFloorName;// 楼层名
	public int mSegDistance;// 本段距离（米）
	public List<IndoorPoint> mPathPointLst = new ArrayList<IndoorPoint>();// 路径点
}
