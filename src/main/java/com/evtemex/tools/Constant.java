/*
 * Holds the shop's addresses, storage keys and a few mutable runtime values as static fields.
 * GATEWAY is read once, when the class loads. Every gateway address is then built from it by
 * string concatenation, so later changes to the system property have no effect. Overwriting one
 * field replaces only that field, and the others keep their values. The H5 addresses read the same
 * property h5.host, so one setting points all of them at one host.
 */
package com.evtemex.tools;

import com.google.gson.annotations.SerializedName;

/**
 * 商城（老版）常量：接口地址、缓存键与推送键。
 * Fields with @SerializedName can be overwritten from the environment files (EnvHelper).
 */
public class Constant {

    /**
     * 网关根地址：系统属性shop.gateway（例如 http://127.0.0.1:8080），没有时为占位地址
     */
    public static final String GATEWAY = System.getProperty("shop.gateway", "https://api.shop.example");

    /**
     * 商城接口地址，按表单字段method区分接口
     */
    @SerializedName("NETURL")
    public static String NETURL = GATEWAY + "/mobile/service";

    /**
     * 网关facade地址，后接 /facade/json/包名/接口/方法
     */
    @SerializedName("NETURL_FACADE_CUSTOMER")
    public static String NETURL_FACADE_CUSTOMER = GATEWAY + "/customer";
    /**
     * Each facade address is GATEWAY plus a fixed path segment, following the same pattern as
     * NETURL_FACADE_CUSTOMER.
     */
    @SerializedName("NETURL_FACADE_MOBILE_CMS")
    public static String NETURL_FACADE_MOBILE_CMS = GATEWAY + "/mobilecms";
    @SerializedName("NETURL_FACADE_ORDER")
    public static String NETURL_FACADE_ORDER = GATEWAY + "/order";
    @SerializedName("NETURL_FACADE_STATICRESOURCE_CMS")
    public static String NETURL_FACADE_STATICRESOURCE_CMS = GATEWAY + "/staticresource";
    @SerializedName("NETURL_FACADE_RECOMMENDITEM")
    public static String NETURL_FACADE_RECOMMENDITEM = GATEWAY + "/recommenditem";
    @SerializedName("NETURL_FACADE_GOODSCOLLOCATION")
    public static String NETURL_FACADE_GOODSCOLLOCATION = GATEWAY + "/goodscollocation";
    @SerializedName("NETURL_FACADE_VERIFICATIONCODE")
    public static String NETURL_FACADE_VERIFICATIONCODE = GATEWAY + "/verificationcode";
    @SerializedName("NETURL_FACADE_USER")
    public static String NETURL_FACADE_USER = GATEWAY + "/user";
    @SerializedName("NETURL_FACADE_GIS")
    public static String NETURL_FACADE_GIS = GATEWAY + "/gis";
    @SerializedName("NETURL_FACADE_BRANDFAVORITE")
    public static String NETURL_FACADE_BRANDFAVORITE = GATEWAY + "/brandfavorite";

    /**
     * 购物车（接口与H5，走网关）、结算、电子小票的H5地址；结算与电子小票取系统属性h5.host，没有时为占位地址
     */
    @SerializedName("NETURL_SHOP_CART")
    public static String NETURL_SHOP_CART = GATEWAY + "/cart";
    @SerializedName("NETURL_DEAL_CENTER")
    public static String NETURL_DEAL_CENTER = System.getProperty("h5.host", "https://checkout.shop.example");
    /**
     * Final and without a serialized name, this path is joined into NETURL_ECECTRONIC_TICKET only
     * at class load. A replaced ticket address must therefore carry the path itself.
     */
    public static final String NETURL_ECECTRONIC_TICKET_SECTION = "/Receipt/Index";
    @SerializedName("NETURL_ECECTRONIC_TICKET")
    public static String NETURL_ECECTRONIC_TICKET = System.getProperty("h5.host", "https://receipt.shop.example") + NETURL_ECECTRONIC_TICKET_SECTION;

    /**
     * BI统计上报地址
     */
    @SerializedName("NETURL_BI")
    public static String NETURL_BI = GATEWAY + "/bi";

    /**
     * 内嵌H5页面的域名：系统属性h5.host（同CommonUtil），没有时为占位地址
     */
    @SerializedName("INNER_H5_DOMAIN_COMMON")
    public static String INNER_H5_DOMAIN_COMMON = System.getProperty("h5.host", "https://m.shop.example");
    @SerializedName("INNER_H5_DOMAIN_RMA")
    public static String INNER_H5_DOMAIN_RMA = System.getProperty("h5.host", "https://m.shop.example");
    @SerializedName("INNER_H5_DOMAIN_BALANCE")
    public static String INNER_H5_DOMAIN_BALANCE = System.getProperty("h5.host", "https://m.shop.example");
    @SerializedName("INNER_H5_MYFAVORITE")
    public static String INNER_H5_MYFAVORITE = System.getProperty("h5.host", "https://m.shop.example");
    @SerializedName("HELP_URL")
    public static String HELP_URL = System.getProperty("h5.host", "https://m.shop.example") + "/Help/Index";

    /**
     * 注册接口
     */
    public static final String REGISTER_COMMAND = "customer.register";

    /**
     * 登录超时时服务端返回的描述
     */
    public static final String LOGINTIMEOUT = "登录超时，请重新登录";

    /**
     * SharedPreferences文件名
     */
    public static final String ALIPAY_ADDRESS = "alipay_address";
    /**
     * These are file names, so they name separate preferences stores, not keys inside one store.
     */
    public static final String SHOPCAR = "shopcar";

    /**
     * 用户信息的存储键
     */
    public static final String USER_USERID = "userId";
    public static final String USER_NAME = "username";
    public static final String USER_CLASS = "userclass";
    public static final String USER_POINT = "userpoint";
    public static final String UGUID = "uguid";
    public static final String UID = "uid";

    /**
     * 引导页：看过的引导页版本
     */
    public static final String GUIDE_PAGE = "guide_page";
    public static final String VERSION_NAME = "guide_version_name";
    /**
     * Unlike GUIDE_PAGE and VERSION_NAME, which are storage keys, this is a value: the guide
     * version text itself.
     */
    public static final String GUIDE_VERSION = "1.0";

    /**
     * 购物车的存储键
     */
    public static final String SHOP_CART_ID = "shop_cart_id";
    public static final String SHOP_CART_QUANTITY = "shop_cart_quantity";

    /**
     * 浏览器唤起应用的scheme
     */
    public static final String BROWSER_URI_SCHEME = "evtemex";

    /**
     * 推送：Intent中的键与最近一次推送的内容
     */
    public static final String KEY_JUMPURL = "jumpurl";
    public static final String KEY_JPUSH_CONTENT = "jpush_content";
    /**
     * These start as null and, being plain static fields, hold their values only while the process
     * lives.
     */
    public static String STORE_VALUE_JUMPURL = null;
    public static String STORE_VALUE_PUSH_CONTENT = null;
    /**
     * A mutable int starting at 0, shared by every caller that reads or changes it.
     */
    public static int NOTIFACTION_ID = 0;

    /**
     * 屏幕密度，BaseActivity启动时写入
     */
    public static float density = 1.0f;

    /**
     * 后台是否开启百分点统计
     */
    public static boolean isOpenBfd = false;
}
