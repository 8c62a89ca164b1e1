/*
 * Describes the gateway login reply; the val object is mapped onto data, whose token is the user
 * token.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * Account login: val holds the user token.
 */
public class YTLoginResponse extends GatewayBasicResponse {
    /**
     * Renames JSON key val to data.
     */
    @SerializedName("val")
    public ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {
        public String token;
    }
}
