/*
 * Sends a pay-confirmation request for the consumption identified by instanceId. The reply goes to
 * ConfirmPayConsumptionBusinessListener, which reports to the handler passed here.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ConfirmPayConsumptionBusiness extends MTopBusiness {

    public ConfirmPayConsumptionBusiness(Handler handler, Context context) {
        super(false, true, new ConfirmPayConsumptionBusinessListener(handler, context));
    }

    public void confirmPayForConsumption(long instanceId) {
        MtopTaobaoXlifeConfirmPayForConsumptionRequest request = new MtopTaobaoXlifeConfirmPayForConsumptionRequest();
        request.instanceId = instanceId;
        request(request, MtopTaobaoXlifeConfirmPayForConsumptionResponse.class);
    }
}
