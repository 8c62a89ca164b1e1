/*
 * Wraps the response, with the data field carrying one home ad bean rather than a list.
 */
package com.evtemex.module.ad.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class AdHomeResponse extends BasicResponse {

	private AdHomeBean data;

	public AdHomeBean getData() {
		return data;
	}

	public void setData(AdHomeBean data) {
		this.data = data;
	}

}
