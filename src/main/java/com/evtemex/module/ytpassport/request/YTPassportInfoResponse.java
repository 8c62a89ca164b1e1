/*
 * A response whose "val" object is deserialised into a PassportDTO. The getter and setter read and
 * replace the same public field that Gson populates.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.dto.PassportDTO;

public class YTPassportInfoResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public PassportDTO data;

    public PassportDTO getData() {
        return data;
    }

    public void setData(PassportDTO data) {
        this.data = data;
    }
}
