/*
 * A response whose "val" object is read as a map keyed by Category, with untyped Object values.
 * The getter and setter work on the same public field that Gson fills.
 */
package com.evtemex.module.ytpassport.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.dto.Category;

import java.util.Map;

public class YTAccountInfoResponse extends GatewayBasicResponse {
    @SerializedName("val")
    public Map<Category, Object> data;

    public Map<Category, Object> getData() {
        return data;
    }

    public void setData(Map<Category, Object> data) {
        this.data = data;
    }
}
