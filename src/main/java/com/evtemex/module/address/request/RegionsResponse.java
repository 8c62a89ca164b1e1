/*
 * Holds a gateway response carrying a list of regions. Gson fills data from the JSON key "val"
 * rather than "data", and AddressEditUtils.getRegionsResponse also builds instances locally.
 */
package com.evtemex.module.address.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.module.address.bean.RegionsBean;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import java.util.List;

public class RegionsResponse extends GatewayBasicResponse {

	@SerializedName("val")
	public List<RegionsBean> data;

	public List<RegionsBean> getData() {
		return data;
	}

	public void setData(List<RegionsBean> data) {
		this.data = data;
	}

}
