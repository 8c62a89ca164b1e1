/*
 * Fetches a user's parking detail, chiefly the coupon list: getUserParkDetail packs plate, mall,
 * member switch, vouchers, fee, store and discount strategy into a ParkingGetUserParkDeatilRequest
 * and sends it through QueryUtils.sendMtopRequest; the reply's model carries allCoupons, a list of
 * ParkingCouponInfo.
 */
package com.evtemex.business.datamanager;

import android.text.TextUtils;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ParkingGetUserParkDeatilService {

    public static void getUserParkDetail(String carNo, Long mallId, boolean memberChecked, String vouchers, long totalFee, Long storeId, byte discountStrategy,
                                         CallBack callBack) {
        // The constructor takes carNo before mallId, the reverse of
        // ParkingGetParkingChargeDetailRequest; totalFee is a primitive long here, while mallId
        // and storeId are boxed and may be null.
        ParkingGetUserParkDeatilRequest request = new ParkingGetUserParkDeatilRequest(carNo, mallId
                , memberChecked, vouchers, totalFee, storeId, discountStrategy);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getUserParkDeatil, request, callBack,
                ParkingGetUserParkDeatilResponse.class);
    }


    public static class ParkingGetUserParkDeatilRequest extends RequestParameter {

        public Long mallId;

        public String carNo;

        /**
         * 会员优惠选择
         */
        public boolean memberChecked;

        /**
         * 停车券ids
         */
        public String vouchers;


        /**
         * 总费用
         */
        public long totalFee;


        public Long storeId;

        /**
         * 优惠策略
         */
        public byte discountStrategy;


        /**
         * Only carNo is altered: a non-empty plate is upper-cased, and a null or empty one leaves
         * carNo null; for example "ab123" is stored as "AB123". The rest is copied as given.
         */
        public ParkingGetUserParkDeatilRequest(String carNo, Long mallId, boolean memberChecked,
                                               String vouchers, long totalFee, Long storeId, byte discountStrategy) {
            this.mallId = mallId;
            //车牌必须大写
            if (!TextUtils.isEmpty(carNo)) {
                this.carNo = carNo.toUpperCase();
            }
            this.discountStrategy = discountStrategy;
            this.memberChecked = memberChecked;
            this.storeId = storeId;
            this.vouchers = vouchers;
            this.totalFee = totalFee;
        }
    }


    public static class ParkingGetUserParkDeatilResponse implements Keep, Serializable {
        public ParkingGetUserParkDeatilResponseData model;
    }


    public static class ParkingGetUserParkDeatilResponseData implements Keep, Serializable {
        /**
         * 停车券列表
         */
        public List<ParkingCouponInfo> allCoupons;


    }

}
