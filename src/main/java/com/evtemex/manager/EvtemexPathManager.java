/*
 * Resolves three page URLs from environment config and caches each in a static field, and marks
 * cart or goods-detail URLs with isIntime=true. Each getter calls CommonUtil.getEnvValueOrDefault
 * with a null default only while its field is empty, then returns the cached value.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;

public class EvtemexPathManager {
    private static String classificationPath;
    private static String dongdongPath;
    private static String homepagePath;

    public static String getDongdongPath() {
        // The field is filled once and reused, so a later environment change is not picked up.
        if (TextUtils.isEmpty(dongdongPath)) {
            String path = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.DONGDONG_PATH_URL, null);
            // A case-insensitive "dev" env picks one mall and channel id pair and any other env
            // picks the other; both start with "&", so they join a query already in the path.
            if ("dev".equalsIgnoreCase(GlobalVar.env)) {
                dongdongPath = path + "&mallId=11293448&mj_channel=11293448";
            } else {
                dongdongPath = path + "&mallId=66177122&mj_channel=66177122";
            }
        }
        return dongdongPath;
    }

    public static String getClassificationPath() {
        if (TextUtils.isEmpty(classificationPath)) {
            classificationPath = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.CLASSIFICATION_PATH_URL, null);
        }
        return classificationPath;
    }

    public static String getHomepagePath() {
        if (TextUtils.isEmpty(homepagePath)) {
            homepagePath = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.HOMEPAGE_PATH_URL, null);
        }
        return homepagePath;
    }

    public static String addIntimeToCart(String url) {
        // Only URLs containing the cart page path get the flag; null or empty input comes back
        // unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("/clmj/trade/cart.html")) {
            return NavUtil.appendParam(url, "isIntime", "true");
        }
        return url;
    }

    public static String addIntimeToGoodsDetail(String url) {
        // pageName is compared case-insensitively, and equalsIgnoreCase returns false for a null
        // argument, so a URL without pageName is returned unchanged.
        if (!TextUtils.isEmpty(url) && "goods-detail".equalsIgnoreCase(NavUtil.getParamsFromUrl(url).get("pageName"))) {
            return NavUtil.appendParam(url, "isIntime", "true");
        }
        return url;
    }
}
