/*
 * A response whose JSON "val" object is mapped to ResponseData, which holds only a points string.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class CheckBindPhoneResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public ResponseData data;

    public static class ResponseData {
        public String points;
    }
}
