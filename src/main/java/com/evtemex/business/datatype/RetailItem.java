/*
 * One listed item. Every field except the id, including both prices and the purchase count, is a
 * string.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RetailItem implements Keep, Serializable {
	public long itemId;
	public String name;
	public String price;
	public String orgPrice;
	public String picUrl;
	public String purchaseCount;
	public String detailUrl;
}
