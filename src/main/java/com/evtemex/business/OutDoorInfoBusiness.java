/*
 * Sends an outdoor info request for a mall and a user. The listener, built in the constructor from
 * the caller's handler and context, posts the outcome back as a handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class OutDoorInfoBusiness extends MTopBusiness {
    public OutDoorInfoBusiness(Handler handler,Context context) {
        super(true, false, new OutDoorInfoBusinessListener(handler,context));
    }

    public void requestOutdoorInfo(long  mallId,long  userId) {
        MtopTaobaoTaojieGetOutdoorInfoRequest request = new MtopTaobaoTaojieGetOutdoorInfoRequest();
        request.mallId = mallId;
        request.userId = userId;
        request(request,MtopTaobaoTaojieGetOutdoorInfoResponse.class);
    }
}
