/*
 * Queries information for a single POI id through MTopBusiness; GetPoiInfoBusinessListener posts
 * the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetPoiInfoBusiness extends MTopBusiness {

    public GetPoiInfoBusiness(Handler handler, Context context) {
        super(new GetPoiInfoBusinessListener(handler, context));
    }

    public void queryPoiInfo(long poiId) {
        MtopTaobaoTaojieGetPoiInfoRequest request = new MtopTaobaoTaojieGetPoiInfoRequest();
        request.poiId = poiId;
        request(request, MtopTaobaoTaojieGetPoiInfoResponse.class);
    }

}
