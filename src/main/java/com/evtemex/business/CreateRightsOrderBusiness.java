/*
 * Sends a create-rights-order request for a snapshot, quantity, city code and name, and pay
 * channel, and hands the reply to CreateRightsOrderBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeCreateRightsOrderRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponse;

public class CreateRightsOrderBusiness extends MTopBusiness {

    public CreateRightsOrderBusiness(Handler handler, Context context) {
        super(false, true, new CreateRightsOrderBusinessListener(handler, context));
    }

    /**
     * The arguments are copied onto the request unchanged, with no range or null checks.
     */
    public void createRightsOrder(long snapshotId, long num, String cityCode, String cityName,String payChannel) {
        MtopTaobaoXlifeCreateRightsOrderRequest request = new MtopTaobaoXlifeCreateRightsOrderRequest();
        request.snapshotId = snapshotId;
        request.num = num;
        request.cityCode = cityCode;
        request.cityName = cityName;
        request.payChannel = payChannel;
        request(request, MtopTaobaoXlifeCreateRightsOrderResponse.class);
    }
}
