/*
 * Each constant holds three strings, one per environment, which devValue, prodValue and testValue
 * return unchanged; the caller picks among them. The two key constants pass three values directly.
 * Every other constant passes one path, and the one-argument constructor puts each environment's
 * page host in front of it.
 */
package com.evtemex.etc;

/**
 * Per-environment values: app keys and the base URLs of the H5 and Weex pages. A URL entry is a
 * path on the environment's page host (dev: pre, prod: m, test: daily). Read through
 * CommonUtil.getEnvValueOrDefault, which picks the value of GlobalVar.env.
 */
public enum ApiEnvEnum implements IEnvEnum {

    APPKEY("YOUR_APP_KEY_DEV", "YOUR_APP_KEY", "YOUR_APP_KEY_TEST"),
    WXAPPKEY("YOUR_WX_APP_KEY_DEV", "YOUR_WX_APP_KEY", "YOUR_WX_APP_KEY_TEST"),

    /**
     * Some paths end in "=" or "?", as BIND_MEMBER_URL and PURCHASE_TICKET_PAGE do, so the caller
     * appends the query value. The constructor only joins the host and the path; it adds no
     * separator and escapes nothing.
     */
    BIND_URL("/shop/hybrid/member/bind.html"),
    BIND_MEMBER_URL("/shop/hybrid/member/bind.html?mallId="),
    CAR_ORDER_URL("/shop/parking/order.html"),
    PARKING_PAY_DETAIL_URL("/shop/parking/payDetail.html"),
    GET_RED_ENVELOPES_URL("/shop/parking/redEnvelopes.html"),
    GET_RED_ENVELOPES_TAOBAO_URL("/shop/hybrid/redirect.html?url="),
    CLASSIFICATION_PATH_URL("/shop/hybrid/weexPage?pageName=classification&wh_weex=true"),
    DONGDONG_PATH_URL("/shop/hybrid/weexPage?pageName=dongdong&wh_weex=true"),
    HOMEPAGE_PATH_URL("/shop/hybrid/weexPage?pageName=homepage&wh_weex=true"),
    FASHION_URL("/shop/hybrid/weexPage?pageName=fashion&wh_weex=true&mallId="),
    JS_WEEX_PAGE_URL("/shop/hybrid/weexPage?pageName="),
    WX_PAGE_URL("/shop/hybrid/weexPage"),
    JS_WEEX_UPDATE_URL("/shop/weex/update.json"),
    JS_RESOURCE_UPDATE_URL("/shop/resource/update.json"),
    COMMON_SEARCH_URL("/shop/search/index.html"),
    /**
     * FEED_URL_PREFIX yields each host followed by "/". YOUBAO_URL_PREFIX has an empty path, so it
     * yields the bare host with no slash.
     */
    FEED_URL_PREFIX("/"),
    YOUBAO_URL_PREFIX(""),
    HUOWU_URL("/shop/goods/index.html"),
    ITEM_RN_URL("/shop/item/detail.html"),
    ITEM_DETAIL_SHARE_VERSION("/shop/item/share.html"),
    RETAILCARD_DOWNLOAD_URL("/shop/retailcard/download.html"),
    SHOPPING_CART_URL("/shop/cart/index.html"),
    CONFIRM_ORDER_URL("/shop/trade/confirmOrder.html"),
    CONFIRM_COUPON_ORDER_URL("/shop/coupon/confirmOrder.html"),
    OFFLINE_ORDER_URL("/shop/trade/offlineOrder.html"),
    ORDER_DETAIL_URL("/shop/trade/orderDetail.html"),
    ORDER_STATUS_URL("/shop/trade/orderStatus.html"),
    ORDER_REFUND_URL("/shop/trade/refund.html"),
    TRADE_PAYRESULT_URL("/shop/trade/payResult.html?"),
    QUICK_PAY_URL("/shop/pay/quickPay.html"),
    PAY_BILL_URL("/shop/pay/bill.html"),
    PURCHASE_TICKET_PAGE("/shop/ticket/purchase.html?id="),
    URL_COUPON_DETAL("/shop/coupon/detail.html?id="),
    URL_INTIME_CARD_ITEM("/shop/card/item.html?code="),
    URL_MY_INGOT("/shop/mine/ingot.html"),
    LOGISTICS_ADDRESS_MANAGER_URL("/shop/address/manage.html"),
    TAOBAO_MOVIE_URL("/shop/movie/cinema.html?"),
    TAOBAO_MOVIE_PAY("/shop/movie/pay.html"),
    TAOBAO_MOVIE_ORDER("/shop/movie/order.html?orderId=");

    private final String dev;
    private final String prod;
    private final String test;

    /**
     * A page path; each environment's value is the path on that environment's page host.
     */
    ApiEnvEnum(String path) {
        // Each value is just the host joined to the path. A path of "/a" gives three values that
        // differ only in the host before "/a".
        this("https://pre.shop.example" + path, "https://m.shop.example" + path,
                "https://daily.shop.example" + path);
    }

    /**
     * The arguments come in the order dev, prod, test, matching devValue, prodValue and testValue;
     * swapping two of them would serve one environment's value in another.
     */
    ApiEnvEnum(String dev, String prod, String test) {
        this.dev = dev;
        this.prod = prod;
        this.test = test;
    }

    @Override
    public String devValue() {
        return dev;
    }

    @Override
    public String prodValue() {
        return prod;
    }

    @Override
    public String testValue() {
        return test;
    }
}
