package com.amap.api.cloud.model;

import java.util.HashMap;

/**
 * Stand-in for the AMap cloud search SDK's CloudItemDetail (not served by any registry).
 */
public class CloudItemDetail extends CloudItem {
    public CloudItemDetail(String id, LatLonPoint latLonPoint, String title, String snippet,
                           HashMap<String, String> customfield) {
        super(id, latLonPoint, title, snippet, customfield);
    }
}
