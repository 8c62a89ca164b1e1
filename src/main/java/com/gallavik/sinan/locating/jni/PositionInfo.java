/*
 * Holds one positioning result: map longitude and latitude, floor, building, accuracy and heading.
 */
package com.gallavik.sinan.locating.jni;

/**
 * 服务端/本地端定位结果
 * 
 */
public class PositionInfo {
	// 定位成功类型
	public static final int LocationResultCoordinate = 1;
	public static final int LocationResultBuilding = 2;
	public static final int LocationResultNearby = 3;

	// 定位失败的类型
	public static final int LocationResultFaraway = 4;
	public static final int LocationResultNotknow = 5;
	public static final int LocationResultCoordinateFromServer = 6;

	// 在当前地图中的坐标点：经度，纬度
	public double longitude;
	public double latitude;

	// 定位结果所属楼层
	public int floorId;

	// 定位结果所属建筑物
	public String buildingId;

	// 定位结果精度
	public float accuracy;

	// 方位角
	public float orientation;

	/**
	 * Holds one of the LocationResult constants declared above.
	 */
	public int type;
}
