/*
 * Fetches one parking payment detail by user id and record id. The listener built in the
 * constructor from the caller's handler and context reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPayDetailBusiness extends MTopBusiness{
    public ParkingPayDetailBusiness(Handler handler,Context context) {
        super(true, false, new ParkingPayDetailBusinessListener(handler,context));
    }
    /**
     * 本接口用于获取停车缴费明细
     * @param user_id
     * @param id
     */
    public void requestParkingDetail(long user_id, long id) {
        MtopTaobaoTaojieParkingGetParkingDetailRequest request = new MtopTaobaoTaojieParkingGetParkingDetailRequest();
        request.user_id = user_id;
        request.id = id;
        // The response class passed here matches the type the listener checks for with instanceof.
        request(request,MtopTaobaoTaojieParkingGetParkingDetailResponse.class);
    }
}
