/*
 * Pairs a numeric brand id with its name.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RetailBrand implements Keep, Serializable {
	public long brandId;
	public String brandName;
}
