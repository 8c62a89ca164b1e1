/*
 * Requests a user token for a passport with the common facade settings, and converts facade data
 * to a given class through a JSON round trip.
 */
package com.evtemex.module.ytpassport.utils;

import android.os.Handler;

import com.evtemex.module.ytpassport.request.UserTokenIDResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.UGson;
import com.evtemex.tools.YTLog;
import com.evtemex.user.UserFacade;

/**
 * 对facadeProxy的一些简单封装
 *
 */
public class SupportFacadeUtils {

    /**
     * 请求用户的token
     *
     * @param basicHandler 必须传入基本的父层级handler，反正没有处理
     */
    public static void requestToken(Handler basicHandler, String passport) {
        // An empty passport sends no request and gives no signal to the caller.
        if (StringUtil.isNotEmpty(passport)) {
            // The three-argument getService uses REQUEST_COMMON, shows the error dialog and shows
            // no loading.
            UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, UserTokenIDResponse.class);
            userFacade.getUserToken(passport);
        }
    }

    /**
     * facade转换
     */
    public static <T> T parserObj(Object facadeData, Class<T> cls) {
        T t = null;
        try {
            // Serializes, then deserializes into cls, so matching field names carry over; on any
            // exception it logs and returns null.
            t = UGson.toObject(UGson.toJson(facadeData), cls);
        } catch (Exception e) {
            YTLog.e(e);
        }
        return t;
    }
}
