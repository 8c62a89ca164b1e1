/*
 * Callbacks the coupon selection presenter drives: showing and dismissing progress around loads,
 * the coupon list or a failure message, and the result of checking one coupon.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingCheckCouponsService;
import com.evtemex.business.datatype.ParkingCouponInfo;

import java.util.List;

/**
 * 停车券选择界面
 */
public interface ParkingCouponSelView extends BaseView<ParkingCouponSelPresenter>{

    void showProgress();

    void dismissProgress();

    void getParkingCouponsSuccess(List<ParkingCouponInfo> parkingCoupons);

    void getParkingCouponsFailed(String msg);

    void checkCouponsSuccess(ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData parkingCheckCouponsResponse);

    void checkCouponsFailed(String msg);
}
