/*
 * A refund number and its status, both held as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RefundRightsOrderInfo implements Keep, Serializable {
	public String outRefundNo;
	public String refundStatus;

}
