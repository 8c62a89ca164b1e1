/*
 * Describes the passport login reply, where val is a bare string token rather than an object.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * Passport login: val is the user token.
 */
public class YTPassportLoginResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public String data;

    public String getData() {
        return data;
    }
}
