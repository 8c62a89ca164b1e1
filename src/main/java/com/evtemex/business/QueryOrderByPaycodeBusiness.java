/*
 * Sends an order query keyed by app name, pay codes and tab code.
 * QueryOrderByPaycodeBusinessListener posts the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 查询订单列表
 */
public class QueryOrderByPaycodeBusiness extends MTopBusiness{


    public QueryOrderByPaycodeBusiness(Handler mHandler, Context context) {
        super(false, false, new QueryOrderByPaycodeBusinessListener(mHandler,context));
    }

    /**
     * All three strings go into the request unchanged, and nothing here validates or splits them.
     */
    public void queryOrderByPaycode(String appName, String payCodes, String tabCode) {
        MtopO2oOrderManagerQueryOrderByPaycodeRequest request = new MtopO2oOrderManagerQueryOrderByPaycodeRequest();
        request.appName = appName;
        request.payCodes = payCodes;
        request.tabCode = tabCode;
        request(request, MtopO2oOrderManagerQueryOrderByPaycodeResponse.class);
    }
}
