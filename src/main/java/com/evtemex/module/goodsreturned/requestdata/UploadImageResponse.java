/*
 * Reply to an image upload. Gson reads the JSON data object into ResponseData, whose imgname field
 * holds the returned image name.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class UploadImageResponse extends BasicResponse {
	@SerializedName("data")
	private ResponseData responseData = null;

	public ResponseData getData() {
		return responseData;
	}

	public void setData(ResponseData data) {
		responseData = data;
	}
	
	public static class ResponseData {
		/**
		 * 图片url
		 */
		public String imgname;
	}
}
