/*
 * Holds a car park's name, its charge description, and its total and empty slot counts kept as
 * strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingChargeRuleInfo implements Keep, Serializable {
	// 停车场名称, mall名字
	public String parkName;

	public String chargeDesc;
	
	public String totalSlotStr;

	public String emptySlotStr;
}
