/*
 * Holds a single outdoor_table_id string.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class OutdoorBrandsAttributes implements Keep, Serializable {
	public String outdoor_table_id;
}
