/*
 * One parking payment record: ids, car number, fees, duration, an int type, discount value and
 * parking card number, with fees kept as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingRecordInfo implements Keep, Serializable {

	public long id;

	public String carNo; // 车牌号

	public String originalFee; // 原始费用

	public String discountFee; // 最终费用

	public long seqId;

	// 停车时长
	public String parkingDuration;

	public int type;

	public String discountValue;
	
	public String parkingCardId; // 停车卡号
}
