/*
 * Requests a user's parking charge information. fetchParkChargeInfo copies the mall, user, phone,
 * member card, shopping code, car number and parking card from ParkChargeParam into the request,
 * and GetParkChargeInfoBusinessListener posts the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.ParkChargeParam;

/**
 * 得到停车缴费信息.
 */
public class GetParkChargeInfoBusiness extends MTopBusiness {

    public GetParkChargeInfoBusiness(Handler handler, Context context) {
        super(true, false,
            new GetParkChargeInfoBusinessListener(handler, context));
    }

    /**
     * param must not be null. Its fields are passed on as they are, with no check on which
     * identifiers are set.
     */
    public void fetchParkChargeInfo(ParkChargeParam param) {

        MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest request = new MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest();
        request.mall_id = param.mallId;
        request.user_id = param.userId;
        request.phone_number = param.phoneNumber;
        request.member_card_id = param.memberCardId;
        request.shopping_code = param.shoppingCode;
        request.car_no = param.carNo;
        request.parking_card_id = param.parkingCardId;
        request(request, MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse.class);

    }

}
