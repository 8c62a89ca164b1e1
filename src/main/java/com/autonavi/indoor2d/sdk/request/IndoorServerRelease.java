/*
 * Keeps the production hosts and request paths as public fields, with no test switch and no system
 * property override, plus its own client source and extra params. Its settings are separate from
 * IndoorServer's, so a value set here is not seen there.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorServerRelease {

    /**
     * 室内地图请求地址
     */

    public static final String mIndoorMapRequestURL = "http://indoor.mapservice.example/";
    /**
     * Public and not final, so callers can repoint the icon URL at runtime.
     */
    public static String mRequestIconURL = "http://indoor.mapservice.example/indoormaps_icon/BrandIcon";

    public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";
    public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";
    /**
     * No trailing "/" here, while the route address below has one, so code joining paths must
     * treat the two differently.
     */
    public static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indoor.mapservice.example";
    public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";
    public static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://m5.mapservice.example/";

    public static boolean isEncrypt = false;

    /**
     * Starts empty and is process-wide state; setExtraParams replaces it outright.
     */
    private static String mExtraParams = "";

    /**
     * Defaults to 0 until setClientSource is called.
     */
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
