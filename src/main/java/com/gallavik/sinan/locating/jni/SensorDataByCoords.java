/*
 * One sensor sample: a timestamp plus x, y and z axis values.
 */
package com.gallavik.sinan.locating.jni;

/**
 * 各传感器反馈信息
 */
public class SensorDataByCoords {
	public long curTime;
	public double x;
	public double y;
	public double z;
}
