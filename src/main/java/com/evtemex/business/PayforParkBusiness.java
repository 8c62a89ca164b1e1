/*
 * Submits a parking fee payment for a mall. It copies the phone number, member card, shopping
 * code, car number and parking card straight into the request. A listener built from the caller's
 * handler and context reports the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class PayforParkBusiness extends MTopBusiness {

    public PayforParkBusiness(Handler handler,Context context) {
        super(true, false, new PayforParkBusinessListener(handler,context));
    }

    /**
     * 　本接口用于缴纳停车费
     * </p>
     * @param mall_id
     * @param phone_number
     * @param member_card_id
     * @param shopping_code
     * @param car_no
     * @param parking_card_id
     */
    public void payForParking(long mall_id, String phone_number, String member_card_id, String shopping_code, String car_no, String parking_card_id) {
        MtopTaobaoTaojieParkingPayForParkingRequest request = new MtopTaobaoTaojieParkingPayForParkingRequest();
        request.mall_id = mall_id;
        request.phone_number = phone_number;
        request.member_card_id = member_card_id;
        request.shopping_code = shopping_code;
        request.car_no = car_no;
        request.parking_card_id = parking_card_id;
        // None of the string arguments is checked; nulls are stored in the request unchanged.
        request(request,MtopTaobaoTaojieParkingPayForParkingResponse.class);
    }
}
