/*
 * RoutePathData from the indoor map SDK with a start and an end point added.
 */
package com.evtemex.model;

import com.autonavi.indoor2d.sdk.model.RoutePathData;

/**
 * 带起点和终点的路径数据，继承RoutePathData
 */

public class MultiRoutePathData extends RoutePathData {
	public PathDataStartOrEnd mPathDataStart;
	public PathDataStartOrEnd mPathDataEnd;
}
