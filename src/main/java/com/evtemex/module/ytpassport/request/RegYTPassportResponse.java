/*
 * A response whose JSON "val" field is read directly as a plain string into data.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class RegYTPassportResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public String data;
}
