/*
 * Describes a city region: cityName serves as both the match value and the display name, and
 * cityID serves as the region id.
 */
package com.evtemex.module.address.bean;

import com.evtemex.module.address.interfaces.IRegions;

public class CityBean implements IRegions {

	public String cityID;

	public String cityName;

	public String father;

	public String isShow;

	@Override
	public String getMatchValue() {
		return cityName;
	}

	@Override
	public String getRegionId() {
		return cityID;
	}

	@Override
	public String getName() {
		return cityName;
	}

}
