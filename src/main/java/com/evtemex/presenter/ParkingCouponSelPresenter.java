/*
 * Contract for the parking coupon selection screen: load the user's parking detail for chosen
 * coupons, check coupons for a car, and fetch charge details.
 */
package com.evtemex.presenter;

public interface ParkingCouponSelPresenter extends BasePresenter {
    public void getUserParkDeatil(String couponPacketIds, Long entId, boolean isMonth, String carNo, long packetId, Long orderId ,byte couponType);

    public void checkParkingCoupons(long qryType,String carNo, String libertyCouponId, long packetId,long orderId) ;

    public void getParkingChargeDetail(Long entId, String carNo, byte isParking, boolean isCollect, String ent, String strDate, Long couponId);
}
