/*
 * Response whose data.message maps to addResult; getAddResult returns null when the data object is
 * absent.
 */
package com.evtemex.http.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class AddVoucherResponse extends BasicResponse
{
	private AddVoucherData data = null;

	public static class AddVoucherData
	{
		@SerializedName("message")
		public String addResult = null;
	}
	
	public String getAddResult() {
		
		return data == null ? null : data.addResult;
	}
}
