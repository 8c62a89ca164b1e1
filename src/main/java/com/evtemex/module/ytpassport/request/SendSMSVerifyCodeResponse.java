/*
 * A response whose "val" object supplies a token and an expiry. The annotations map the JSON keys
 * tokenId and exprise to these fields.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class SendSMSVerifyCodeResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("tokenId")
        public String token;
        /**
         * The JSON key is spelled exprise, so the annotation must keep that spelling for the
         * expiry to be read.
         */
        @SerializedName("exprise")
        public int expires;
    }

}
