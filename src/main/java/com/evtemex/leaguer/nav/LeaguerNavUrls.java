/*
 * Turns the string parameters that NavUtil pulls from an incoming Intent into typed extras on that
 * same Intent. Every method reads the parameter map, starts from the intent's existing extras or a
 * new Bundle, converts the wanted values and writes the bundle back with putExtras. applyNavExtras
 * handles six keys, each in its own try, so one bad value drops only that key. The mall id methods
 * handle only mallId, and a bad number there jumps to the outer catch, which skips the write.
 * Exceptions are logged and not passed to the caller.
 */
package com.evtemex.leaguer.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.modular.MLog;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.LogUtil;

import java.util.HashMap;

public class LeaguerNavUrls {

    /**
     * 解析Intent，将请求Extras中的必要信息转换放入intent中
     */
    public static void applyNavExtras(Intent intent) {
        // Any exception in this block, including one from NavUtil, is logged under the Nav tag and
        // swallowed, so the caller never sees it.
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            // A null or empty map means no parameters were found, and the intent is left as is.
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                // Starting from the current extras keeps keys already on the intent, and putExtras
                // later merges this bundle back.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //商圈ID
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(mallIdStr)) {
                    try {
                        // The query key mallId is stored under mall_id_key as a long: "123"
                        // becomes 123L, while "12a" throws NumberFormatException, is logged and
                        // leaves that key out.
                        bundle.putLong("mall_id_key", Long.valueOf(mallIdStr));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }
                //scrollto
                String scrollToStr = params.get("scrollto");
                if (!TextUtils.isEmpty(scrollToStr)) {
                    try {
                        // Integer.valueOf accepts only int range, so "3000000000" fails here and
                        // scrollto is skipped, while the later keys are still processed.
                        bundle.putInt("scrollto", Integer.valueOf(scrollToStr));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }
                //needBind
                String needBindStr = params.get("needBind");
                if (!TextUtils.isEmpty(needBindStr)) {
                    try {
                        // Boolean.valueOf does not throw: "true" in any case gives true, and any
                        // other text, such as "1" or "yes", gives false.
                        bundle.putBoolean("needBind", Boolean.valueOf(needBindStr));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }
                // city code.
                String cityCodeStr = params.get("cityCode");
                if (!TextUtils.isEmpty(cityCodeStr)) {
                    try {
                        // cityCode keeps its query name and is stored as a long.
                        bundle.putLong("cityCode", Long.valueOf(cityCodeStr));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }
                String canChangeMallStr = params.get("canChangeMall");
                if (!TextUtils.isEmpty(canChangeMallStr)) {
                    try {
                        bundle.putBoolean("canChangeMall", Boolean.valueOf(canChangeMallStr));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }
                String requestFlag = params.get("request_flag");
                if (!TextUtils.isEmpty(requestFlag)) {
                        // Copied as text, with no conversion.
                        bundle.putString("request_flag", requestFlag);
                }
                // Runs only after all six keys were tried, and writes the bundle even when every
                // conversion failed.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * 解析Intent，将请求Extras中的必要信息转换放入intent中
     */
    public static void applyMallIdExtra(Intent intent) {
        // Handles only mallId and has no inner try, so a non-numeric value jumps to the outer
        // catch before putExtras and the intent gets no new extras at all.
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //商圈ID
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(mallIdStr)) {
                    bundle.putLong("mall_id_key", Long.valueOf(mallIdStr));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * 解析Intent，将请求Extras中的必要信息转换放入intent中
     */
    public static void applyMallIdPlainExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //商圈ID
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(mallIdStr)) {
                    // Unlike the other mall id methods, the value goes under the key mallId, the
                    // same name as the query parameter.
                    bundle.putLong("mallId", Long.valueOf(mallIdStr));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * 解析Intent，将请求Extras中的必要信息转换放入intent中
     */
    public static void applyMallIdParsedExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //商圈ID
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(mallIdStr)) {
                    // Long.parseLong yields the same number as Long.valueOf here, so this stores
                    // what applyMallIdExtra stores under mall_id_key.
                    bundle.putLong("mall_id_key", Long.parseLong(mallIdStr));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * 解析Intent，将请求Extras中的必要信息转换放入intent中
     */
    public static void applyMallIdAltExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //商圈ID
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(mallIdStr)) {
                    // A bad value fails the same way: "abc" throws, the outer catch logs it and
                    // the intent keeps its old extras.
                    bundle.putLong("mall_id_key", Long.parseLong(mallIdStr));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

}
