/*
 * Parking charge result: original amounts, discount details, rule text, remaining free time,
 * remembered identifiers, plan detail and the mall's parking configuration.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkChargeInfo implements Keep, Serializable {

	// 总的停车费用(原价)
	public String money;
	// 折扣费用明细
	public ArrayList<DiscountParkingInfo> chargeDetails;
	// 计算费用的基准值
	public String calculatedCount;
	// 停车计费描述
	public String chargingRuleStr;
	// 所在商场名称
	public String mallName;
	// 剩余免费时间(分钟)
	public String leaveMins;
	// 总共需要支付(原价)
	public String totalCount;

	public int carParkingState;

	public String parkedTimeStr;

	public String remeberedParkingCardId;

	public String parkingIdentiferStr; // 会员卡号或者手机号

	public boolean canUseDiscount;

	public ParkingPlanDetail parkingPlanDetail;

	// 用于前端保存停车的信息
	public String remeberedCarNo;

	public String remeberedMemberCardId;

	// 服务返回的当前用户填写过的手机号
	public String remeberedPhoneNumber;

	// 停车配置信息
	public ParkingConfigV0Info parkingConfigVO;

	/**
	 * Starts chargeDetails as an empty list, so callers can iterate over it or add to it without a
	 * null check unless a null is assigned later.
	 */
	public ParkChargeInfo() {
		chargeDetails = new ArrayList<>();
	}
}
