/*
 * A response whose "val" object is deserialised into a BindingStatus. The getter and setter read
 * and replace the same public field that Gson populates.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.dto.BindingStatus;

public class YTBindingStatusResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public BindingStatus data;

    public BindingStatus getData() {
        return data;
    }

    public void setData(BindingStatus data) {
        this.data = data;
    }
}
