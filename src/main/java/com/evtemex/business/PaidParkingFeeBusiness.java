/*
 * Requests the paid parking fee for a mall. The result reaches the caller's handler through a
 * listener created with the same handler and context.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class PaidParkingFeeBusiness extends MTopBusiness{
    public PaidParkingFeeBusiness(Handler handler,Context context) {
        super(false, true, new PaidParkingFeeBusinessListener(handler,context));
    }

    public void requestPaidParkingFee(long mall_id) {
        MtopTaobaoTaojiePaidParkingFeeRequest request = new MtopTaobaoTaojiePaidParkingFeeRequest();
        request.mall_id = mall_id;
        request(request,MtopTaobaoTaojiePaidParkingFeeResponse.class);
    }

}
