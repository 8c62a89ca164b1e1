/*
 * Holds one brand entry: category id, logo URL, store id and store name, all as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class OutdoorBrandsInfo implements Keep, Serializable {
	public String cateId;
	public String logoUrl;
	public String storeId;
	public String storeName;
}
