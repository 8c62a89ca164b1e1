package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

/**
 * Stand-in for the AMap SDK's update check request (not served by any registry): the map server
 * can't be reached, so the request fails.
 */
class MapUpdateRequest {
    MapUpdateRequest(Context context, String param) {
    }

    Object request() throws AMapException {
        throw new AMapException("map server unavailable");
    }
}
