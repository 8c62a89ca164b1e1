/*
 * A response whose "val" is mapped to an empty ResponseData, so Gson reads nothing from it. Only
 * the inherited fields carry data.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class VerifyChangeBindingMobileResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public ResponseData data;

    public static class ResponseData {

    }
}
