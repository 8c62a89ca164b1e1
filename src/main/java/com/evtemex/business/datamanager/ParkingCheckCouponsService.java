/*
 * Checks parking coupons before use: the static checkParkingCoupons builds a
 * ParkingCheckParkingCouponsRequest from its five values and sends it through
 * QueryUtils.sendMtopRequest, and the reply class ParkingCheckParkingCouponsResponse wraps a model
 * holding a message and a list of ParkingCouponInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ParkingCheckCouponsService {

    /**
     * 停车券使用前校验
     *
     * @param mallId
     * @param checkedInstance
     * @param opInstance
     * @param totalFee
     * @param memberDiscountFee
     * @param callBack
     */
    public static void checkParkingCoupons(long mallId, String checkedInstance, String opInstance, long totalFee, long memberDiscountFee,
                                           CallBack callBack) {
        // The parameter names differ from the request fields: checkedInstance fills instanceIds
        // and opInstance fills opInstanceId, so keep the argument order in step with the
        // constructor.
        ParkingCheckParkingCouponsRequest request = new ParkingCheckParkingCouponsRequest(mallId
                , checkedInstance, opInstance, totalFee, memberDiscountFee);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_checkparkingcoupons, request,
                callBack, ParkingCheckParkingCouponsResponse.class);
    }


    public static class ParkingCheckParkingCouponsRequest extends RequestParameter {

        public long mallId;

        /**
         * 用户选择使用的优惠券
         */
        public String instanceIds;

        /**
         * 操作的停车券
         */
        public String opInstanceId;

        /**
         * 总费用
         */
        public long totalFee;


        /**
         * 会员优惠
         */
        public long memberDiscountFee;

        /**
         * Stores each argument as given, with no check, so null strings and zero or negative fees
         * go out unchanged.
         */
        public ParkingCheckParkingCouponsRequest(long mallId, String instanceIds, String opInstanceId, long totalFee, long memberDiscountFee) {
            this.mallId = mallId;
            this.instanceIds = instanceIds;
            this.opInstanceId = opInstanceId;
            this.totalFee = totalFee;
            this.memberDiscountFee = memberDiscountFee;
        }

    }


    /**
     * model is the only field; if nothing sets it, it stays null, so read it with a null check.
     */
    public static class ParkingCheckParkingCouponsResponse implements Keep, Serializable {
        public ParkingCheckParkingCouponsResponseData model;
    }


    public static class ParkingCheckParkingCouponsResponseData implements Keep, Serializable {

        /**
         * 提示信息
         */
        public String message;

        public List<ParkingCouponInfo> coupons;

    }
}
