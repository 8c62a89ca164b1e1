/*
 * Builds a parking check request from a mall id, car number and parking card id and sends it.
 * CheckParkingBusinessListener receives the reply and posts the outcome to the given handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class CheckParkingBusiness extends MTopBusiness {

    public CheckParkingBusiness(Handler handler, Context context){
        super(false, true, new CheckParkingBusinessListener(handler, context));
    }

    public void checkParking(long mall_id, String car_no, String parking_card_id) {
        MtopTaobaoTaojieParkingCheckParkingRequest request = new MtopTaobaoTaojieParkingCheckParkingRequest();
        request.mall_id = mall_id;
        request.car_no = car_no;
        request.parking_card_id = parking_card_id;
        request(request, MtopTaobaoTaojieParkingCheckParkingResponse.class);
    }
}
