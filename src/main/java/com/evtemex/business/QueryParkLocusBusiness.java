/*
 * Requests the park locus for a mall and user, passing both ids straight into the request, with
 * QueryParkLocusBusinessListener posting the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryParkLocusBusiness extends MTopBusiness {

    public QueryParkLocusBusiness(Handler mHandler,Context mContext) {
        super(new QueryParkLocusBusinessListener(mHandler,mContext));
    }

    public void queryParkLocus(long mallId, long userId){
        MtopTaobaoTaojieQueryParkLocusRequest request = new MtopTaobaoTaojieQueryParkLocusRequest();
        request.mallId = mallId;
        request.userId = userId;
        request(request, MtopTaobaoTaojieQueryParkLocusResponse.class);
    }
}
