/*
 * A response whose JSON "val" field is read as the user id string.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class UserIDResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public String userId;
}
