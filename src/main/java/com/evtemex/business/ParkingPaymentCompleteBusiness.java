/*
 * Requests completion info for a parking payment, identified by mall, user and order id. The
 * result is reported by a listener built from the caller's handler and context.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPaymentCompleteBusiness extends MTopBusiness{
    public ParkingPaymentCompleteBusiness(Handler handler,Context context) {
        super(true, false, new ParkingPaymentCompleteBusinessListener(handler,context));
    }

    public void requestPaymentCompleteInfo(long mall_id, long user_id, long order_id) {
        MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest request = new MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest();
        request.mall_id = mall_id;
        request.user_id = user_id;
        request.order_id = order_id;
        request(request,MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse.class);
    }
}
