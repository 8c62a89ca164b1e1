package com.evtemex.bean;

/**
 * GPS 数据
 *lat 纬度
 *lng 经度
 *speed 速度
 *direct 方向
 *high 高度
 *GpsTime 定位时间
 */
public class gpsdata {
	public int InfoType;
	public int Latitude;
	public int Longitude;
	public double Speed;
	public double Direct;
	public double High;
	public String GpsTime;
}
