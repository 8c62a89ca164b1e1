package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

/**
 * Stand-in for the AMap SDK's province list request (not served by any registry): the map server
 * can't be reached, so the request fails.
 */
class ProvinceListRequest {
    private Context context;

    ProvinceListRequest(Context context, String param) {
        this.context = context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    Object request() throws AMapException {
        throw new AMapException("map server unavailable");
    }
}
