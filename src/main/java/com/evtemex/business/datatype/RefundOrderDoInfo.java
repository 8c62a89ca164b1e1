/*
 * Refund record: ids, trade and refund numbers, a reason, integer source, initiator and status
 * codes, amounts as longs, a quantity as a string, store details and a fund change text.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RefundOrderDoInfo implements Keep, Serializable {
	public long id;
	public long userId;
	public String tradeNo;
	public String outRefundId;
	public String refundNo;
	public String refundReason;
	public int refundSource;
	public int initiatorType;
	public String quantity;
	public long originalRefundAmount;
	public long refundAmount;
	public int refundStatus;
	public String refundTime;
	public long storeId;
	public String storeName;
	public String fundChange;
	public long canRefundAmount;
}
