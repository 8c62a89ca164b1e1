/*
 * Exposes the inherited name and regionId fields through IRegions, with the name also used as the
 * match value.
 */
package com.evtemex.module.address.bean;

import com.evtemex.gis.dto.RegionsDTO;
import com.evtemex.module.address.interfaces.IRegions;

public class RegionsBean extends RegionsDTO implements IRegions {

	@Override
	public String getMatchValue() {
		return name;
	}

	@Override
	public String getRegionId() {
		return regionId;
	}

	@Override
	public String getName() {
		return name;
	}

}
