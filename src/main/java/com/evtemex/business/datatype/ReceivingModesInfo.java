/*
 * Receiving details of an order: an integer logistic type, a status, and store, receiver, date,
 * code and tip texts. Three int constants name pickup types as self 1, delivery 2 and unknown 3.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ReceivingModesInfo implements Keep, Serializable {
	public static final int PICKUP_TYPE_SELF = 1;
	public static final int PICKUP_TYPE_DELIVERY = 2;
	public static final int PICKUP_TYPE_UNKNOW = 3;

	public int logisticType;
	public int status;
	public String storeName;
	public String address;
	public String receiverPhone;
	public String receiverName;
	public String receiveDate;
	public String storePhone;
	public String code;
	/**
	 * 状态文案
	 */
	public String statusTips;
	public String tips;
	public String pickUpTimeTips;
}
