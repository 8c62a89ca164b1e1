/*
 * Describes an area region: areaName is both the match value and the display name, and areaId is
 * the region id.
 */
package com.evtemex.module.address.bean;

import com.evtemex.module.address.interfaces.IRegions;

public class AreaBean implements IRegions {

	public String areaId;

	public String areaName;

	public String father;

	public String isShow;

	public String postCode;

	@Override
	public String getMatchValue() {
		return areaName;
	}

	@Override
	public String getRegionId() {
		return areaId;
	}

	@Override
	public String getName() {
		return areaName;
	}
}
