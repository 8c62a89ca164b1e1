/*
 * A response whose JSON "val" object supplies two strings, a url and a token.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class VerifyCodeResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public ResponseData data;

    public static class ResponseData {
        public String url;
        public String token;
    }
}
