/*
 * Fetches the current user's bound cars: getBindedCars sends an empty ParkingGetBindedCarRequest,
 * so the request carries only what RequestParameter itself holds, and the reply class's model is a
 * list of BindedCarInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ParkingGetBindedCarsService {

    public static void getBindedCars(CallBack callBack) {
        ParkingGetBindedCarRequest request = new ParkingGetBindedCarRequest();
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getBindedCars, request,
                callBack, ParkingGetBindedCarResponse.class);
    }

    public static class ParkingGetBindedCarRequest extends RequestParameter {

    }

    public static class ParkingGetBindedCarResponse implements Keep, Serializable {
        public List<BindedCarInfo> model;
    }

    public static class BindedCarInfo implements Keep, Serializable {
        public int id;
        public String carNo;
        public long userId;
        /**
         * status is a boxed Byte, so it can be null and must be checked before unboxing to a byte.
         */
        public Byte status;
        public String gmtCreate;
        public String gmtModified;
    }
}
