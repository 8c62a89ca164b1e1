/*
 * Requests the new mall POI page info for a mall and user. The reply is parsed as
 * MtopTaobaoTaojieGetMallPoiPageInfoResponse and posted by a QueryMallDetailBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.MallDetailParam;

public class QueryNewMallDetailBusiness extends MTopBusiness {

    public QueryNewMallDetailBusiness(Handler mHandler, Context mContext) {
        super(new QueryMallDetailBusinessListener(mHandler, mContext));
    }

    /**
     * param must be non-null, and only its mallId and userId are read.
     */
    public void queryNewMallDetail(MallDetailParam param) {
        MtopTaobaoTaojieGetNewMallPoiPageInfoRequest request = new MtopTaobaoTaojieGetNewMallPoiPageInfoRequest();
        request.mallId = param.mallId;
        request.userId = param.userId;
        request(request, MtopTaobaoTaojieGetMallPoiPageInfoResponse.class);
    }

}
