/*
 * Looks up where a car is parked: getParkedLocation wraps mallId and carNo in a
 * ParkingLocationRequest, sends it through QueryUtils.sendMtopRequest, and the reply's model gives
 * a location text and a gdId.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingLocationService {

    /**
     * 获取停车位置
     *
     * @param callBack
     */
    public static void getParkedLocation(long mallId, String carNo, CallBack callBack) {
        ParkingLocationRequest request = new ParkingLocationRequest(mallId, carNo);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getParkedLocation, request,
                callBack, ParkingLocationResponse.class);
    }

    public static class ParkingLocationRequest extends RequestParameter {

        public long mallId;

        public String carNo;

        /**
         * Unlike the charge-detail and park-detail requests, carNo is stored exactly as given,
         * with no upper-casing, so a lower-case plate goes out lower-case.
         */
        public ParkingLocationRequest(long mallId, String carNo) {
            this.mallId = mallId;
            this.carNo = carNo;
        }
    }

    public static class ParkingLocationResponse implements Keep, Serializable {
        public ParkingLocationResponseData model;
    }


    public static class ParkingLocationResponseData implements Keep, Serializable {
        /**
         * 位置
         */
        public String location;
        /**
         * 高德位置id  用于高德sdk调用
         */
        public String gdId;

    }
}
