/*
 * Lists the APIs whose responses may be cached and answers lookups by API name. existApi also
 * consults a remotely configured list. isLongOverdue picks out the one API exempt from expiry, and
 * getApi maps a name back to its constant.
 */
package com.evtemex.cache.enums;

import android.text.TextUtils;

import com.evtemex.utils.OrangeConfigUtil;

public enum CacheAPIEnum {

    MALL_POI_API("mtop.taobao.taojie.getmallpoipageinfo"),
    MALL_LIST_API("mtop.taobao.taojie.queryMallByCityCode"),
    /**
     * 用户信息接口
     */
    GET_USER_INFO_API("mtop.taobao.taojie.userExtraInfo");

    public final String apiName;

    CacheAPIEnum(String apiName) {
        this.apiName = apiName;
    }

    public static boolean existApi(String name) {
        boolean flag = false;
        String configStr = OrangeConfigUtil.getMainConfig("WEEX_CAHE_API", "");
        // The configured value is a list separated by "|". Empty entries are skipped, and matching
        // here is case-sensitive, unlike the enum check below.
        String[] apis = configStr.split("\\|");
        for (String api : apis) {
            if (!TextUtils.isEmpty(api) && api.equals(name)) {
                return true;
            }
        }

        for (CacheAPIEnum api : values()) {
            if (api.apiName.equalsIgnoreCase(name)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static boolean isLongOverdue(String apiName) {
        boolean flag = false;
        for (CacheAPIEnum api : values()) {
            if (api.apiName.equalsIgnoreCase(apiName)) {
                // Only the user-info API yields true; any other match stops the loop with false.
                if (api == GET_USER_INFO_API) {
                    flag = true;
                    break;
                }
                break;
            }
        }
        return flag;
    }

    public static CacheAPIEnum getApi(String api) {
        CacheAPIEnum cacheAPIEnum = null;
        for (CacheAPIEnum cacheEnum : values()) {
            // Exact, case-sensitive comparison; null is returned when no constant matches, e.g.
            // for a lowercased MALL_LIST_API name.
            if (cacheEnum.apiName.equals(api)) {
                cacheAPIEnum = cacheEnum;
            }
        }
        return cacheAPIEnum;
    }
}
