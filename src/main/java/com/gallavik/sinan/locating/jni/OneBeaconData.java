package com.gallavik.sinan.locating.jni;

/**
 * 单个蓝牙基站的反馈。
 *
 */
public class OneBeaconData {
    //ibeacon的mac地址
	public String macid;
	//主的id
	public int major;
	//子的id
	public int minor;
	//UUID
	public String uuid;
	//发射功率
	public int txPower;
	//信号强度
	public int rssi;
	/**
	 * Capture time of this reading, printed last by BleAndSensorBundle.toString().
	 */
	public long curTime;
}
