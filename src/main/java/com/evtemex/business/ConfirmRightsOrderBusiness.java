/*
 * Sends a confirm request for the rights order identified by snapshotId.
 * ConfirmRightsOrderBusinessListener turns the reply into a message on the caller's handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeConfirmRightsOrderRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponse;

public class ConfirmRightsOrderBusiness extends MTopBusiness {

    public ConfirmRightsOrderBusiness(Handler handler, Context context) {
        super(false, true, new ConfirmRightsOrderBusinessListener(handler, context));
    }

    public void confirmRightsOrder(long snapshotId){
        MtopTaobaoXlifeConfirmRightsOrderRequest request = new MtopTaobaoXlifeConfirmRightsOrderRequest();
        request.snapshotId = snapshotId;
        request(request, MtopTaobaoXlifeConfirmRightsOrderResponse.class);
    }
}
