/*
 * Flags whether a place is outdoor and holds its outdoor table id and its list of public service
 * items.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class OutdoorInfo implements Keep, Serializable {
	public boolean isOutdoor;
	public String outdoor_table_id;
	public List<OutdoorInfoPubServiceItem> outdoor_service;
}
