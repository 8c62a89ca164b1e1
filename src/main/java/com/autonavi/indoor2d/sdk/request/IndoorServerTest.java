/*
 * Mirrors IndoorServerRelease field by field, but points at test hosts, and keeps its own client
 * source and extra params. Map, icon and indoor data requests go to one fixed address, and routes
 * go to a separate testing host.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorServerTest {

    /**
     * 室内地图请求地址
     */

    public static final String mIndoorMapRequestURL = "http://203.0.113.12:80/";
    public static String mRequestIconURL = "http://203.0.113.12:80/indoormaps_icon/BrandIcon";

    public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";
    public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";
    /**
     * Unlike the release class, this indoor data address ends in "/", so a path joined onto it may
     * get a double slash.
     */
    public static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://203.0.113.12:80/";
    public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";
    /**
     * The route service sits on a different host from the map data, so route and map requests
     * reach two servers.
     */
    public static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://maps.testing.mapservice.example/";

    public static boolean isEncrypt = false;

    /**
     * Kept apart from the other server classes; a value set here affects only code reading this
     * class.
     */
    private static String mExtraParams = "";

    private static int mClientSource = 0;

    public static int getClientSource() {
        return mClientSource;
    }

    public static void setClientSource(int source) {
        mClientSource = source;
    }

    public static String getExtraParams() {
        return mExtraParams;
    }

    public static void setExtraParams(String extraParams) {
        mExtraParams = extraParams;
    }

}
