/*
 * Extends BasicResponse with one ShakePageBean payload held in data, null unless set.
 */
package com.evtemex.shake.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class ShakePageResponse extends BasicResponse {

    private ShakePageBean data;
    
	public ShakePageBean getData() {
		return data;
	}
	public void setData(ShakePageBean data) {
		this.data = data;
	}

}
