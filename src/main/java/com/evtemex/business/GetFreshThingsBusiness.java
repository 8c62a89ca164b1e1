/*
 * Sends the fresh-things list request. The constructor attaches a GetFreshThingsBusinessListener
 * bound to the caller's Handler, and loadFreshThings copies paging and filter values into the
 * request before handing it to the inherited request method.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.FreshThingsParam;

/**
 * 新鲜事列表
 */
public class GetFreshThingsBusiness extends MTopBusiness {

    public GetFreshThingsBusiness(Handler handler, Context context) {
        super(true, false,
            new GetFreshThingsBusinessListener(handler, context));

    }

    /**
     * Reads six fields from param, so param must not be null. Both lastId and pageNo are sent, so
     * the caller can page by either one.
     */
    public void loadFreshThings(FreshThingsParam param) {

        MtopTaobaoTaojieGetFreshThingsRequest request = new MtopTaobaoTaojieGetFreshThingsRequest();
        request.mallId = param.mallId;
        request.userId = param.userId;
        request.conditions = param.conditions;
        request.lastId = param.lastId;
        request.pageNo = param.pageNo;
        request.pageSize = param.pageSize;
        request(request, MtopTaobaoTaojieGetFreshThingsResponse.class);

    }

}
