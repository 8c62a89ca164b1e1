/*
 * Holds the car number, the saved map id and the spot description for where a car is parked.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkedLocationInfo implements Keep, Serializable {
	
	// 车牌号
	public String carNo;

	// 保存的地图id
	public String gdId;
	
	// 停车位置描述（如B2）
	public String location;

}
