/*
 * Holds a parsed prepare-pay reply whose nested data object carries a signature read from the
 * "signmsg" field, and getSignString unwraps that signature.
 */
package com.evtemex.pay.alipay.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class PreparePayResponse extends BasicResponse {

	private ResponseData data = null;

	/**
	 * Returns null when no data object was set, otherwise the nested signature.
	 */
	public String getSignString() {
		String sign = null;
		if (null != data) {
			sign = data.getSign();
		}
		return sign;
	}

	public static class ResponseData {

		@SerializedName("signmsg")
		private String signString = null;

		public void setSignString(String signString) {
			this.signString = signString;
		}

		protected String getSign() {
			return this.signString;
		}
	}

	public void setData(ResponseData data) {
		this.data = data;
	}
}
