/*
 * A response whose "val" object is read into a ChangingSmsTokenDTO. The getter and setter work on
 * the same public field that Gson fills during deserialisation.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.dto.ChangingSmsTokenDTO;

/**
 * 获取验证码
 */
public class YTSendSMSVerificationCodeResponse extends GatewayBasicResponse {
	@SerializedName("val")
	public ChangingSmsTokenDTO data;
	
	
	public ChangingSmsTokenDTO getData() {
		return data;
	}
	public void setData(ChangingSmsTokenDTO data) {
		this.data = data;
	}
	
}
