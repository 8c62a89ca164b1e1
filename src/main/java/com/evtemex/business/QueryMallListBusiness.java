/*
 * Builds the city mall-list request and hands it to the inherited request method. The reply is
 * delivered through a QueryMallListBusinessListener, which posts it to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryMallListBusiness extends MTopBusiness {

    public QueryMallListBusiness(Handler mHandler, Context mContext) {
        // The two boolean flags go to the MTopBusiness constructor unchanged, and each instance
        // gets a new listener bound to the given Handler and Context.
        super(true, false, new QueryMallListBusinessListener(mHandler,mContext));
    }

    /**
     * Queries the malls of a city; the position is only sent when both coordinates are given.
     */
    public void queryMallListByCity(String cityCode, long loginUserinfo, String posX, String posY){
        MtopTaobaoTaojieQryMallsByCityRequest request = new MtopTaobaoTaojieQryMallsByCityRequest();
        request.cityCode = cityCode;
        request.loginUserId = loginUserinfo;
        if (!TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)) {
            request.posX = posX;
            request.posY = posY;
        }
        request(request, MtopTaobaoTaojieQryMallsByCityResponse.class);
    }
}
