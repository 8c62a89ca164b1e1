/*
 * Callbacks for the parking charge screen: a success and a failure method for each request,
 * payment success carrying the order id, payment cancel, and progress control. The payment and QR
 * failure methods take a title and a message, and the presenter fills the title from the response
 * code.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.business.datamanager.ParkingLocationService;
import com.evtemex.business.datamanager.ParkingSubmitQRCodeService;

public interface ParkingChargeDetailView extends BaseView<ParkingChargeDetailPresenter>{

    public void showProgress();

    public void dismissProgress();

    public void getParkingChargeDetailSuccess(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData responseData);

    public void getParkingChargeDetailFailed();

    public void pay4ParkingSuccess(long orderId);

    public void Pay4ParkingCanceled();

    /**
     * Called with both arguments null when the payment broadcast carries a status the presenter
     * does not recognise.
     */
    public void pay4ParkingFailed(String title,  String errorMsg);

    public void manageCarSuccess(String carNo);

    public void manageCarFailed(String errorMsg,String carNo);

    public void getParkedLocationSuccess(ParkingLocationService.ParkingLocationResponseData responseData);

    public void getParkedLocationFailed();

    public void submitQRcodeSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData responseData);

    public void submitQRcodeFailed(String errorMsg,String titleMsg,String qrCode);
}
