/*
 * Gateway response whose val holds a list of ApplicationUpgradeInfoDTO entries; val stays null
 * until setVal is called.
 */
package com.evtemex.common.bean;

import com.evtemex.cms.publish.ApplicationUpgradeInfoDTO;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import java.util.List;

public class H5CacheResponse extends GatewayBasicResponse {

    private List<ApplicationUpgradeInfoDTO> val;

	public List<ApplicationUpgradeInfoDTO> getVal() {
		return val;
	}

	public void setVal(List<ApplicationUpgradeInfoDTO> val) {
		this.val = val;
	}

}
