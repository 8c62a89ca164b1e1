/*
 * Contract for the parking charge screen: fetch charges, pay, manage a saved car, find where it is
 * parked, and submit a scanned QR code.
 */
package com.evtemex.presenter;

public interface ParkingChargeDetailPresenter {
    public void getParkingChargeDetail(Long entId, String carNo, byte isParking, boolean isCollect, String ent, String strDate, Long couponId);
    public void pay4Parking(String entId, String carNo, boolean isMonth, boolean isFree, String couponIds, String spaceNo, long packetId);
    public void manageCar(String carNo, Byte operateType);
    public void getParkedLocation(long entId, String carNo);
    public void submitQRcode(String qrCode, long entId);
}
