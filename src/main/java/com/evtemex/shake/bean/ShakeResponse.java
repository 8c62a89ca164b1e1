/*
 * Extends BasicResponse with one ShakeBean payload held in data, null unless set.
 */
package com.evtemex.shake.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class ShakeResponse extends BasicResponse{
    
	private ShakeBean data;
	public ShakeBean getData() {
		return data;
	}

	public void setData(ShakeBean data) {
		this.data = data;
	}

}
