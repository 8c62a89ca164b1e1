/*
 * Requests the in-time rights of a mall. fetchInTimeRights sets only the mall id and passes the
 * response class, so the inherited request method can parse the reply for
 * GetInTimeRightsBusinessListener, which posts to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoTaojieGetInTimeRightsRequest;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponse;

/**
 * Get in time rights.
 */

public class GetInTimeRightsBusiness extends MTopBusiness {

    public GetInTimeRightsBusiness(Handler handler, Context context) {
        super(true, false,
            new GetInTimeRightsBusinessListener(handler, context));
    }

    public void fetchInTimeRights(long mallId) {

        MtopTaobaoTaojieGetInTimeRightsRequest request = new MtopTaobaoTaojieGetInTimeRightsRequest();
        request.mallId = mallId;
        request(request, MtopTaobaoTaojieGetInTimeRightsResponse.class);
    }

}
