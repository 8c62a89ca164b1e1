/*
 * Detail of one parking payment: user, order and mall ids, car and time fields, fees as strings,
 * card and reference ids, extra info and the discount breakdown.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingPayDetailInfo implements Keep, Serializable {
	public long id;
	public long userId;
	public String userNick; // 用户昵称
	public long parentOrderId;
	public String alipayOrderId;
	public long mallId;
	public String mallName; // 商场名字
	public String carNo; // 车牌号
	public String startTime; // 交易日期
	public String leaveTimeStr;
	public String originalFee; // 原始费用
	public String discountFee; // 最终费用
	public String parkingDuration; //停车时长
	public String parkingCardId;
	public String refParkingId;
	public String enterTime;
	public String extraInfo;
	
	// 折扣费用明细
	public ArrayList<DiscountParkingInfo> discountDetail;
	
	/**
	 * Starts discountDetail as an empty list, so it can be iterated before any details are added.
	 */
	public ParkingPayDetailInfo() {
		discountDetail = new ArrayList<>();
	}
}
