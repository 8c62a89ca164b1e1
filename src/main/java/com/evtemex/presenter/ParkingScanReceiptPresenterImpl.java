/*
 * Submits a scanned receipt QR code for a shop and returns the outcome to the calling screen as an
 * Activity result. The view is held weakly and must be an Activity for anything to happen. On
 * success the response data goes into the result intent under SUCCESS_MSG_KEY, the result is
 * RESULT_OK and the activity finishes. On failure the message goes under FAIL_MSG_KEY with result
 * code 1.
 */
package com.evtemex.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evtemex.business.datamanager.ParkingSubmitQRCodeService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

public class ParkingScanReceiptPresenterImpl implements ParkingScanReceiptPresenter {

    private WeakReference<ParkingScanReiptView> viewRef;

    /**
     * Intent extra keys the caller reads from the result: the success extra holds the response
     * data, the failure extra holds the message string.
     */
    public static final String SUCCESS_MSG_KEY = "SUBMIT_QRCODE_SUCCESS_MSG";
    public static final String FAIL_MSG_KEY = "SUBMIT_QRCODE_FAIL_MSG";

    public ParkingScanReceiptPresenterImpl(ParkingScanReiptView viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
        viewRef.setPresenter( this);
    }
    
    /**
     * Unlike the other presenters, this sends the request with no view check and no progress
     * display.
     */
    @Override
    public void submitQRcode(final String qrCode, long shopId) {
        ParkingSubmitQRCodeService.submitQRCode(qrCode, shopId, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                boolean useful = (parameter != null) &&
                        (parameter.getMtopBaseReturn() != null) &&
                        (parameter.getMtopBaseReturn().getData() != null) &&
                        parameter.getMtopBaseReturn().getData() instanceof ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse;

                ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse response = null;
                if (!useful){
                    // The parameter may be null on this branch, hence the guard before reading its
                    // message.
                    String msg = parameter != null ? parameter.getMsg() : null;
                    showSubmitFailure(msg);
                }
                else{
                    response = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) parameter.getMtopBaseReturn().getData();
                    if (response.model != null){
                        // The submitted code is copied onto the model, so the result intent
                        // carries it back with the server data.
                        response.model.QRCode = qrCode;
                        showSubmitSuccess(response.model);
                    }
                }

            }

            // Only base timeout handling runs; no result is set on the activity.
            @Override
            public void onTimeout(ResponseParameter parameter) {
                super.onTimeout(parameter);
            }

            @Override
            public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                if (parameter != null){
                    String msg = parameter.getMsg();
                    showSubmitFailure(msg);
                }
            }
        });
    }

    private void showSubmitSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData response){
        ParkingScanReiptView view = viewRef.get();
        if (view != null && view instanceof Activity){
            Activity activity =(Activity) view;
            Intent intent = new Intent();
            // putExtra compiles here only because the response data type matches one of Intent's
            // Serializable or Parcelable overloads.
            intent.putExtra(SUCCESS_MSG_KEY,response);
            activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
        }
    }

    private void showSubmitFailure(String msg){
        ParkingScanReiptView view = viewRef.get();
        if (view != null && view instanceof Activity){
            Activity activity = (Activity)view;
            Intent intent = new Intent();
            intent.putExtra(FAIL_MSG_KEY,msg);
            // Result code 1 equals Activity.RESULT_FIRST_USER. Unlike the success path, the
            // activity is not finished here.
            activity.setResult(1,intent);
        }
    }
}
