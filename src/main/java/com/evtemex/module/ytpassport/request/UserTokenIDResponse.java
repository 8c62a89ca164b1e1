/*
 * A response whose JSON "val" field is read as the user token id string.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class UserTokenIDResponse extends GatewayBasicResponse {

	@SerializedName("val")
	public String userTokenId;
}
