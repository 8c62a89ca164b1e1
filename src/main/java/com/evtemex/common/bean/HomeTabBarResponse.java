/*
 * Gateway response carrying a single AppTabBarSetDTO in val, which is null until setVal is called.
 */
package com.evtemex.common.bean;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import welbetia.AppTabBarSetDTO;

public class HomeTabBarResponse extends GatewayBasicResponse {
	
	private AppTabBarSetDTO val;

	public AppTabBarSetDTO getVal() {
		return val;
	}

	public void setVal(AppTabBarSetDTO val) {
		this.val = val;
	}
	
}
