/*
 * Sends the app's tracking events through track, which writes them to the debug log. It does so
 * only after initBfd has run and while Constant.isOpenBfd is true, and every other event is
 * silently dropped. Each event method reduces its arguments to a short value string. setJpushTag
 * logs directly, without the gate.
 */
package com.evtemex.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.evtemex.bean.DealCenterSubmitBean;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.http.bean.PointOrderInfoResponse;

import java.util.List;

/**
 * 推荐统计（百分点）的埋点入口与推送标签。
 * The recommendation SDK is not part of the app: while the server switches it on
 * (Constant.isOpenBfd) each event is written to the log, and nothing leaves the device.
 */
public class CommonSettingUitl {

    private static final String TAG = "CommonSetting";

    /**
     * Stays false until initBfd. Events sent before that are lost, not queued.
     */
    private static boolean sInited = false;

    private CommonSettingUitl() {
    }

    public static void initBfd(Context context) {
        // The flag is set before track is called, so the init event itself can be logged.
        sInited = true;
        track("init", context.getPackageName());
    }

    public static void onResume(Activity activity) {
        track("resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        track("pause", activity.getClass().getSimpleName());
    }

    /**
     * 登录用户
     */
    public static void addUser(Context context) {
        track("user", CXShare.getInstance(context).getUserId());
    }

    public static void onSearch(Context context, String isOk, String keyword) {
        track("search", keyword + " result=" + isOk);
    }

    public static void onVisit(Context context, ProductDetailBean product, String itemId) {
        track("visit", itemId);
    }

    public static void onAddItem(Context context, ProductDetailBean product, String itemId, String brand) {
        track("item", itemId + " brand=" + brand);
    }

    public static void onRmItem(Context context, String itemId) {
        track("remove", itemId);
    }

    public static void onAddCar(Context context, int count, ProductDetailBean product) {
        // A null product is logged with an empty item code. For example, 2 of item "A1" gives "A1
        // x2".
        track("cart", (product == null ? "" : product.getItemCode()) + " x" + count);
    }

    public static void onOrder(Context context, String orderId, DealCenterSubmitBean bean,
                               List<PointOrderInfoResponse.PointProduct> products) {
        // The value holds only the order id and the number of products, with null counted as 0.
        track("order", orderId + " items=" + (products == null ? 0 : products.size()));
    }

    public static void setPosition(Application application, BDLocation location) {
        // Without a location, nothing is tracked.
        if (location != null) {
            track("position", location.getLatitude() + "," + location.getLongitude());
        }
    }

    /**
     * 用户的推送标签（逗号分隔）。The JPush stand-in takes no tags, so they are only logged.
     */
    public static void setJpushTag(Context context, String labels) {
        YTLog.d(TAG, "push tags: " + StringUtil.nullToEmpty(labels));
    }

    private static void track(String event, String value) {
        // Both conditions are read on every call, so switching isOpenBfd at runtime takes effect
        // with the next event.
        if (sInited && Constant.isOpenBfd) {
            YTLog.d(TAG, event + ": " + value);
        }
    }
}
