/*
 * Gson maps the JSON "data" array onto a list of id and name pairs; the list stays null if "data"
 * is absent.
 */
package com.evtemex.module.promotion.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class GetScopeListResponse extends BasicResponse{
	
	@SerializedName("data")
	public ArrayList<ResponseData> responseData = null;
	
	public static class ResponseData {
		public String id;
		public String name;
	}
	
}
