/*
 * Reply listing shipping companies. Gson reads the JSON data field straight into a list of
 * MapParam key/value entries, which getData returns with no wrapper object in between.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class GoodsReturnedShipviaResponse extends BasicResponse {
	@SerializedName("data")
	private ArrayList<GoodsReturnedApplyResponse.MapParam> responseData = null;
	public ArrayList<GoodsReturnedApplyResponse.MapParam> getData() {
		return responseData;
	}

	public void setData(ArrayList<GoodsReturnedApplyResponse.MapParam> data) {
		responseData = data;
	}
	public static class ResponseData {
		public ArrayList<GoodsReturnedApplyResponse.MapParam> data;
	}
}
