/*
 * Request values: user and store ids as longs, total and undiscountable fees, an options string
 * and a trade number.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RecalRightParam implements Keep, Serializable {
	public long userId;
	public long storeId;
	public long totalFee;
	public long undiscountableFee;
	public String options;
	public String tradeNo;
}
