package com.amap.api.cloud.model;

/**
 * Stand-in for the AMap cloud search SDK's LatLonPoint (not served by any registry): a point in
 * degrees.
 */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
