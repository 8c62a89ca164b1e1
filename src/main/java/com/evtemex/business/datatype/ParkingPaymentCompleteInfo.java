/*
 * Holds the activity offer tied to a completed parking payment: a flag plus the description,
 * remaining checkout time, icon URL and detail URL.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingPaymentCompleteInfo implements Keep, Serializable {

	// 是否有活动，如果为true，下面字段有值，false没有值，客户端不显示
	public boolean hasActivity;

	public String activityDesc;
	
	// 购物结算剩余时间(支付后有效时间)
	public String checkoutRemainingTime;

	// logo
	public String activityIconUrl;
	
	// 详细url
	public String activityDetailUrl;

}
