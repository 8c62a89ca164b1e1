package com.autonavi.indoor2d.sdk.request;

public class IndoorServer {

    /**
     * 是否使用测试服务器
     */
    private static final boolean isTest = true;

    /**
     * 室内地图请求地址
     */
    private static final String mIndoorMapRequestURL = "http://indoor.mapservice.example/";
    private static final String mTestIndoorMapRequestURL = "http://indooreditor.mapservice.example/";
    /**
     * Production icon URL; getRequestIconURL only returns it when isTest is false.
     */
    private static String mRequestIconURL = "http://indoor.mapservice.example/indoormaps_icon/BrandIcon";

    public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";
    public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";
    /**
     * Unlike the map and route hosts, the indoor data addresses have no trailing "/".
     */
    private static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indoor.mapservice.example";
    private static final String TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indooreditor.mapservice.example";
    public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";
    private static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://m5.mapservice.example/";

    private static final String TEST_INDOORMAP_ROUTE_SERVER_ADDRESS = "http://indooreditor.mapservice.example/";

    /**
     * Public and mutable, so any caller can flip it for the whole process; nothing in this class
     * reads it.
     */
    public static boolean isEncrypt = false;

    /**
     * Setting (system property) with the base URL, ending in "/", that replaces the map and route
     * hosts, such as a local server.
     */
    public static final String SERVER_PROPERTY = "indoor.server";

    public static String getRequestIconURL() {
        // mTestRequestIconURL is declared further down, but static initializers run before any
        // static method call, so it is set here.
        return isTest ? mTestRequestIconURL : mRequestIconURL;
    }

    public static String getIndoorMapRequestURL() {
        return System.getProperty(SERVER_PROPERTY, isTest ? mTestIndoorMapRequestURL : mIndoorMapRequestURL);
    }

    public static String getINDOORMAP_INDOORDATA_SERVER_ADDRESS() {
        // No system property check here, so "indoor.server" does not move the indoor data host.
        return isTest ? TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS : INDOORMAP_INDOORDATA_SERVER_ADDRESS;
    }

    public static String getINDOORMAP_ROUTE_SERVER_ADDRESS() {
        return System.getProperty(SERVER_PROPERTY, isTest ? TEST_INDOORMAP_ROUTE_SERVER_ADDRESS : INDOORMAP_ROUTE_SERVER_ADDRESS);
    }

    private static String mTestRequestIconURL = "http://indooreditor.mapservice.example/indoormaps_icon/BrandIcon";
    /**
     * Shared by every caller in the process; the last setExtraParams call wins.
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
