/*
 * Requests parking page info for one mall id, with QueryParkCarPageInfoBusinessListener posting
 * the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryParkCarPageInfoBusiness extends MTopBusiness {

    public QueryParkCarPageInfoBusiness(Handler mHandler, Context context) {
        super(false, true, new QueryParkCarPageInfoBusinessListener(mHandler, context));
    }

    /*
     * 查询停车页面信息
     */
    public void queryParkCarPageInfo(long mallId) {
        MtopTaobaoTaojieParkCarPageInfoRequest request = new MtopTaobaoTaojieParkCarPageInfoRequest();
        // mallId is sent as given, with no check for zero or negative ids.
        request.mall_id = mallId;
        request(request, MtopTaobaoTaojieParkCarPageInfoResponse.class);
    }
}
