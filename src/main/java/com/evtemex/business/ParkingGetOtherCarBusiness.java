/*
 * Requests history charge info for other cars in a mall for a given user. The reply is routed
 * through a listener built from the caller's handler and context.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ParkingGetOtherCarBusiness extends MTopBusiness {

    public ParkingGetOtherCarBusiness(Handler handler,Context context) {
        super(true, false, new ParkingGetOtherBusinessListener(handler,context));
    }
    /**
     * 　本接口用于获取他人车辆信息
     * </p>
     * @param mall_id
     * @param user_id
     */
    public void requestHistoryCarNoChargeInfo(long mall_id, long user_id) {
        // Both ids go straight into the request; neither value is checked before sending.
        MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest request = new MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest();
        request.mall_id = mall_id;
        request.user_id = user_id;
        request(request,MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse.class);
    }

}
