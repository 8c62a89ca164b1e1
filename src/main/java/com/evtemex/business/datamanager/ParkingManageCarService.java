/*
 * Manages a bound plate: manageCar sends the plate and an operation code in a
 * ParkingManageCarRequest through QueryUtils.sendMtopRequest, and the reply class
 * ParkingManageCarResponse has no fields, so it holds no data of its own.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingManageCarService {

    /**
     * 车牌管理
     *
     * @param carNo
     * @param operation
     * @param callBack
     */
    public static void manageCar(String carNo, Byte operation, CallBack callBack) {
        ParkingManageCarRequest request = new ParkingManageCarRequest(carNo, operation);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_manageCar, request, callBack,
                ParkingManageCarResponse.class);
    }


    public static class ParkingManageCarRequest extends RequestParameter {

        public String carNo;

        /**
         * operation is a boxed Byte passed through without a check, so null is allowed here and
         * reaches the request.
         */
        public Byte operation;

        public ParkingManageCarRequest(String carNo, Byte operation) {
            this.carNo = carNo;
            this.operation = operation;
        }
    }

    public static class ParkingManageCarResponse implements Keep, Serializable {
    }
}
