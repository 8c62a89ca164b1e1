/*
 * Groups one batch of BLE beacon readings with accelerometer, gyroscope, magnetic, gravity and
 * orientation samples.
 */
package com.gallavik.sinan.locating.jni;

import java.util.ArrayList;

public class BleAndSensorBundle {
	// ble信号
	public ArrayList<OneBeaconData> mBeacons;

	// 加速度
	public SensorDataByCoords mAccData;

	// 陀螺仪
	public SensorDataByCoords mGyroData;

	// 磁场
	public SensorDataByCoords mMagData;

	// 重力
	public SensorDataByCoords mGraData;

	// 方向
	public SensorDataByCoords mOriData;
	
	/**
	 * Prints only the beacons, one tab-separated row each (mac, major, minor, uuid, rssi, time),
	 * and needs mBeacons to be set.
	 */
	@Override
	public String toString() {
		StringBuffer sb  = new StringBuffer();
		int size = mBeacons.size();
		for (int cnt =0 ;cnt < size;cnt++)
		{
		  OneBeaconData beaconData = mBeacons.get(cnt);
		  sb.append(String.format("%s\t%d\t%d\t%s\t%d\t%d\n",beaconData.macid,beaconData.major,
				  beaconData.minor,beaconData.uuid,beaconData.rssi,beaconData.curTime));
		}
		sb.append("\n\n");
		return sb.toString();
	}
}
