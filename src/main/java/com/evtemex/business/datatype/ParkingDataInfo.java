/*
 * Snapshot of a current parking session: entry time and day, parked hours and minutes, fee, car,
 * mall and park, slot, leave minutes, payment flags and resumeMoney. Amounts and times are all
 * strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingDataInfo implements Keep, Serializable {

	public String enterTime;
	
	public String enterDayStr;

	// 停车时间 小时
	public String parkedHour;

	// 停车时间 分钟
	public String parkedMins;

	// 停车费用
	public String money;

	// 车牌号
	public String carNo;

	// 停车场名称, mall名字
	public String mallName;

	public String leaveMins;

	public String slotId;

	public String parkName;

	// 是否需要补费
	public boolean needMorePayment;

	public boolean hasPaid;

	public String resumeMoney;
}
