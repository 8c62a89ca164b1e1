/*
 * Lists parking coupons for a mall: getParkingCoupons packs mallId, totalFee and the
 * comma-separated checkedInstance string into a ParkingGetParkingCouponsRequest and sends it
 * through QueryUtils.sendMtopRequest, and the reply's model is a plain list of ParkingCouponInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ParkingGetCouponsService {

    /**
     * 获取停车券列表
     *
     * @param mallId
     * @param totalFee
     * @param checkedInstance
     * @param callBack
     */
    public static void getParkingCoupons(long mallId, long totalFee, String checkedInstance,
                                         CallBack callBack) {
        // The constructor takes totalFee before checkedInstance, the reverse of this method's
        // parameter order, so the two must not be swapped here.
        ParkingGetParkingCouponsRequest request = new ParkingGetParkingCouponsRequest(mallId,
                totalFee, checkedInstance);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getParkingCoupons, request,
                callBack, ParkingGetParkingCouponsResponse.class);
    }


    public static class ParkingGetParkingCouponsRequest extends RequestParameter {

        public long mallId;

        /**
         * 总费用
         */
        public long totalFee;

        /**
         * 选择的停车券（instanceId,用逗号分开）
         */
        public String checkedInstance;

        /**
         * Keeps checkedInstance as given; it is not split or checked, so an empty string and null
         * are passed on as they are.
         */
        public ParkingGetParkingCouponsRequest(long mallId, long totalFee, String
                checkedInstance) {
            this.mallId = mallId;
            this.totalFee = totalFee;
            this.checkedInstance = checkedInstance;
        }
    }

    public static class ParkingGetParkingCouponsResponse implements Keep, Serializable {
        public List<ParkingCouponInfo> model;
    }


}
