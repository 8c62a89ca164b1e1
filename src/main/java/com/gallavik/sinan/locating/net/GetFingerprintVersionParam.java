/*
 * Serializable holder for the POI id that GetFingerprintVersionBusiness sends as the request's
 * mallId.
 */
package com.gallavik.sinan.locating.net;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetFingerprintVersionParam implements Keep, Serializable {

	private String poiId ;
	
	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
}
