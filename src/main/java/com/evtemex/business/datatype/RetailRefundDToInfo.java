/*
 * Pairs one RefundOrderDoInfo with a list of RetailSoldItemInfo entries.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailRefundDToInfo implements Keep, Serializable {
	public RefundOrderDoInfo refundOrderDO;
	public ArrayList<RetailSoldItemInfo> retailSoldItemsDOs;
}
