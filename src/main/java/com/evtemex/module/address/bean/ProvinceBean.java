/*
 * Describes a province region: provincName is both the display name and the match value, and
 * provinceId is the region id.
 */
package com.evtemex.module.address.bean;

import com.evtemex.module.address.interfaces.IRegions;

public class ProvinceBean implements IRegions {

	public String provincName;

	public String provinceId;

	@Override
	public String getName() {
		return provincName;
	}

	@Override
	public String getRegionId() {
		return provinceId;
	}

	@Override
	public String getMatchValue() {
		return provincName;
	}

}
