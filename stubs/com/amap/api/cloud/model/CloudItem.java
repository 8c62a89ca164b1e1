package com.amap.api.cloud.model;

import java.util.HashMap;

/**
 * Stand-in for the AMap cloud search SDK's CloudItem (not served by any registry): one row of a
 * cloud map table.
 */
public class CloudItem {
    private final String id;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final HashMap<String, String> customfield;
    private int distance = -1;

    public CloudItem(String id, LatLonPoint latLonPoint, String title, String snippet,
                     HashMap<String, String> customfield) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.customfield = customfield;
    }

    public String getID() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The table's own columns, by name. */
    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
