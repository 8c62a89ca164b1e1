/*
 * Starts a parking payment: pay4Parking builds a ParkingPay4ParkingRequest from the mall, plate,
 * member and voucher choices, member id and total fee and sends it through
 * QueryUtils.sendMtopRequest; the reply's model holds orderId, signStr, mallId and a free flag.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingPay4ParkingService {

    /**
     * 停车支付
     *
     * @param mallId
     * @param carNo
     * @param memberChecked
     * @param voucherChecked 是否选中停车券
     * @param vouchers
     * @param memberId
     * @param totalFee
     * @param back
     */
    public static void pay4Parking(String mallId, String carNo, boolean memberChecked,
                                   boolean voucherChecked, String vouchers, String memberId,
                                   long totalFee, CallBack back) {
        // memberChecked and voucherChecked land in the request fields useMember and useVoucher, so
        // the request's names differ from the method's parameter names.
        ParkingPay4ParkingRequest request = new ParkingPay4ParkingRequest(mallId, carNo,
                memberChecked, voucherChecked, vouchers, memberId, totalFee);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_pay4Parking, request,
                back, ParkingPay4ParkingResponse.class);
    }

    /**
     * mallId is a String in this request but a long in ParkingPay4ParkingResponseData, and carNo
     * is stored without the upper-casing done by the charge-detail request.
     */
    public static class ParkingPay4ParkingRequest extends RequestParameter {

        public String mallId;

        public String carNo;

        /**
         * 是否选中会员
         */
        public boolean useMember;

        /**
         * 是否选中停车券
         */
        public boolean useVoucher;

        /**
         * 停车券ids
         */
        public String vouchers;

        public String memberId;

        public long totalFee;

        public ParkingPay4ParkingRequest(String mallId, String carNo, boolean useMember,
                                         boolean useVoucher, String vouchers, String memberId, long totalFee) {
            this.mallId = mallId;
            this.carNo = carNo;
            this.useMember = useMember;
            this.useVoucher = useVoucher;
            this.vouchers = vouchers;
            this.memberId = memberId;
            this.totalFee = totalFee;
        }
    }

    public static class ParkingPay4ParkingResponse implements Keep, Serializable {
        public ParkingPay4ParkingResponseData model;
    }


    /**
     * orderId and mallId are primitive longs and free a primitive boolean, so when unset they read
     * as 0 and false, not null.
     */
    public static class ParkingPay4ParkingResponseData implements Keep, Serializable {

        /**
         * 订单ID
         */
        public long orderId;

        public String signStr;

        public long mallId;

        public boolean free;

    }
}
