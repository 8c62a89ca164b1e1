/*
 * Drives the parking charge screen: each public method calls a parking service with a CallBack
 * that turns the reply into calls on a ParkingChargeDetailView. The view is held weakly and
 * fetched again inside the callbacks that use it, so replies that arrive after it is gone are
 * dropped. Each onResult checks that the return carries data of the expected response type before
 * reading its model, while each onSuccessData override reports failure. A payment that is not free
 * goes on to startAlipay, which listens for local pay broadcasts and launches the payment screen
 * from the activity.
 */
package com.evtemex.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evtemex.activity.ParkingNewMainActivity;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.business.datamanager.ParkingLocationService;
import com.evtemex.business.datamanager.ParkingManageCarService;
import com.evtemex.business.datamanager.ParkingPay4ParkingService;
import com.evtemex.business.datamanager.ParkingSubmitQRCodeService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class ParkingChargeDetailPresenterImpl implements ParkingChargeDetailPresenter {

    /**
     * Held weakly so a pending request does not keep the screen alive.
     */
    private WeakReference<ParkingChargeDetailView> viewRef;
    public static final String SUBMIT_QRCODE_SUCCESS_MSG = "SUBMIT_QRCODE_SUCCESS_MSG";
    public static final String SUBMIT_QRCODE_FAIL_MSG = "SUBMIT_QRCODE_FAIL_MSG";
    /**
     * Package set on the payment intent in startAlipay.
     */
    public static final String EVTEMEX_PACKAGE = "com.evtemex" ;

    /**
     * Registers this presenter with the view at once; the view must be non-null.
     */
    public ParkingChargeDetailPresenterImpl(ParkingChargeDetailView view) {
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public void getParkingChargeDetail(Long entId, final String carNo,
                                       final byte isParking, boolean isCollect, String ent, String strDate, Long couponId) {
        ParkingChargeDetailView view = viewRef.get();
        if (null != view) {
            // Progress is shown here and hidden in each of the three callbacks while the view
            // still exists.
            view.showProgress();
            ParkingGetParkingChargeDetailService.getParkingChargeDetail(entId, carNo, isParking, isCollect, ent, strDate, couponId, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    ParkingChargeDetailView view = viewRef.get();
                    if (null != view) {
                        view.dismissProgress();
                        boolean bSucess = false;
                        // Success needs a non-null return whose data is a
                        // ParkingGetParkingChargeDetailResponse; a missing return or any other
                        // type counts as failure.
                        if (null != responseParameter.getMtopBaseReturn() && null != responseParameter.getMtopBaseReturn().getData()
                                && responseParameter.getMtopBaseReturn().getData() instanceof ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse) {
                            bSucess = true;

                        }
                        if (bSucess) {
                            ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse response = (ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse) responseParameter.getMtopBaseReturn().getData();
                            if(null != response.model){
                                // The requested car number is written onto the model, so the model
                                // handed to the view carries it.
                                response.model.selectedCarNo = carNo;
                                view.getParkingChargeDetailSuccess(response.model);
                            }else{
                                view.getParkingChargeDetailFailed();
                            }
                        } else {
                            view.getParkingChargeDetailFailed();
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    // The base timeout handling runs first, then the view is told the load failed.
                    super.onTimeout(responseParameter);
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                        view.getParkingChargeDetailFailed();
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                        view.getParkingChargeDetailFailed();
                    }
                }
            });
        }
    }

    @Override
    public void pay4Parking(String entId, String carNo, boolean isMonth, boolean isFree, String couponIds, String spaceNo, long packetId) {
        // Declared final, but the callbacks look the view up again instead of using this copy.
        final ParkingChargeDetailView view = viewRef.get();
        if (null != view) {
            view.showProgress();
            ParkingPay4ParkingService.pay4Parking(entId, carNo, isMonth, isFree, couponIds, spaceNo, packetId,new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    ParkingChargeDetailView view = viewRef.get();
                    if (null != view) {
                        view.dismissProgress();
                        boolean bSucess = false;
                        if (null != responseParameter.getMtopBaseReturn() && null != responseParameter.getMtopBaseReturn().getData()
                                && responseParameter.getMtopBaseReturn().getData() instanceof ParkingPay4ParkingService.ParkingPay4ParkingResponse) {
                            bSucess = true;
                        }
                        if (bSucess) {
                            ParkingPay4ParkingService.ParkingPay4ParkingResponse response = (ParkingPay4ParkingService.ParkingPay4ParkingResponse) responseParameter.getMtopBaseReturn().getData();
                            if(null != response.model){
                                // A free order finishes at once with its order id; a paid one
                                // needs a non-empty signStr before payment can start.
                                boolean isFree = response.model.free;
                                String payInfoJson = response.model.signStr;
                                if(!isFree){
                                    // With an empty signStr the view gets no further call; its
                                    // progress is already hidden.
                                    if(!TextUtils.isEmpty(payInfoJson)){
                                        startAlipay(payInfoJson,response.model.mallId,response.model.orderId );
                                    }
                                }else{
                                    view.pay4ParkingSuccess(response.model.orderId);
                                }
                            }else{
                                // Both failure paths pass the response code into the title
                                // parameter and the server message as the text.
                                String errorMsg = responseParameter.getMsg();
                                view.pay4ParkingFailed(responseParameter.getCode(), errorMsg);
                            }

                        } else {
                            String errorMsg = responseParameter.getMsg();
                            view.pay4ParkingFailed(responseParameter.getCode(), errorMsg);
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    // A timeout only hides progress; any message is left to the base handling.
                    super.onTimeout(responseParameter);
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                        String errorMsg = responseParameter.getMsg();
                        view.pay4ParkingFailed(responseParameter.getCode(), errorMsg);
                    }
                }
            });
        }
    }

    /**添加消息处理**/
    private void startAlipay(final String info,final long mallId,final long orderId){

        // The view is used as the activity here: the receiver is registered and the intent started
        // only when it is a ParkingNewMainActivity, so any other view gets neither.
        final ParkingChargeDetailView view = viewRef.get();
        if(null != view && view instanceof ParkingNewMainActivity) {
            ParkingNewMainActivity curActivity = (ParkingNewMainActivity)view;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
            intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
            // Registered for each payment and removed after the first broadcast of either action,
            // so each receiver handles one broadcast.
            LocalBroadcastManager.getInstance(curActivity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent == null){
                        return;
                    }
                    // Only the failed action is inspected; a success broadcast goes straight to
                    // unregistering.
                    if(intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")){
                        String resultStatus = intent.getStringExtra("resultStatus");
                        // resultStatus 8000 is treated as success and 6001 as a cancel; any other
                        // value, or a missing extra, is a failure with no title or message.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            view.pay4ParkingSuccess(orderId);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            view.Pay4ParkingCanceled();
                        } else {
                            view.pay4ParkingFailed(null,null);
                        }
                    }

                    // Runs for every broadcast that gets this far, removing this receiver after
                    // one use.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }

            },intentFilter);
        }
        // The intent is built for any view but started only for the activity below; the signed
        // string goes in as order_info.
        Intent intent = new Intent();
        intent.setPackage(EVTEMEX_PACKAGE);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", info);
        if(null != view && view instanceof ParkingNewMainActivity){
            ParkingNewMainActivity curActivity = (ParkingNewMainActivity)view;
            curActivity.startActivity(intent);
        }
    }

    @Override
    public void manageCar(String carNo, Byte operateType) {
        final ParkingChargeDetailView view = viewRef.get();
        if (null != view) {
            view.showProgress();
            ParkingManageCarService.manageCar(carNo,operateType,new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    ParkingChargeDetailView view = viewRef.get();
                    if (null != view) {
                        view.dismissProgress();
                        // Success needs a non-null return and the code string 200; otherwise the
                        // server message is shown along with the car number.
                        if(null != responseParameter.getMtopBaseReturn() && responseParameter.getCode().equals("200")){
                            view.manageCarSuccess(carNo);
                        }else{
                            view.manageCarFailed(responseParameter.getMsg(),carNo);
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    // A timeout hides progress and leaves reporting to the base handling.
                    super.onTimeout(responseParameter);
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingChargeDetailView  view = viewRef.get();
                    if(null != view){
                        view.dismissProgress();
                        view.manageCarFailed(responseParameter.getMsg(),carNo);
                    }
                }
            });
        }
    }

    @Override
    public void getParkedLocation(long entId, String carNo) {
        // No progress is shown for this lookup, so the callbacks only report the outcome.
        ParkingLocationService.getParkedLocation(entId, carNo, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                if (null != viewRef.get()) {
                    boolean bSucess = false;
                    if (null != responseParameter && null != responseParameter.getMtopBaseReturn() && null != responseParameter.getMtopBaseReturn().getData()
                            && responseParameter.getMtopBaseReturn().getData() instanceof ParkingLocationService.ParkingLocationResponse) {
                        bSucess = true;
                    }
                    ParkingLocationService.ParkingLocationResponse response = null;
                    if (bSucess) {
                        response = (ParkingLocationService.ParkingLocationResponse) responseParameter.getMtopBaseReturn().getData();
                        // A reply of the right type but without a model counts as failure.
                        if (null == response.model) {
                            bSucess = false;
                        }
                    }
                    if (bSucess) {
                        viewRef.get().getParkedLocationSuccess(response.model);
                    } else {
                        viewRef.get().getParkedLocationFailed();
                    }
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
               if(null != viewRef.get()){
                   ParkingChargeDetailView view = viewRef.get();
                   view.getParkedLocationFailed();
               }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                if(null != viewRef.get()){
                    // Network error codes go to the base timeout handling; any other code is
                    // reported as a failed lookup.
                    if(ErrorConstant.isNetworkError(responseParameter.getCode())){
                        super.onTimeout(responseParameter);
                    }else{
                        ParkingChargeDetailView view = viewRef.get();
                        view.getParkedLocationFailed();
                    }
                }
            }

        });

    }

    @Override
    public void submitQRcode(final String qrCode, long entId) {
        // Like the location lookup, this shows no progress.
        ParkingSubmitQRCodeService.submitQRCode(qrCode, entId, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                boolean bSucess = false;
                if (null != responseParameter && null != responseParameter.getMtopBaseReturn() && null != responseParameter.getMtopBaseReturn().getData()
                        && responseParameter.getMtopBaseReturn().getData() instanceof ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) {
                    bSucess = true;
                }
                ParkingChargeDetailView view = viewRef.get();
                if (null == view) {
                    return;
                }
                if(bSucess){
                    ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse response = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) responseParameter.getMtopBaseReturn().getData();
                    // A successful reply without a model calls neither view method.
                    if(null != response.model){
                        // The scanned code is stored on the model handed to the view.
                        response.model.QRCode = qrCode;
                        view.submitQRcodeSuccess(response.model);
                    }
                }else{
                    // On failure the view gets the message, the code and the scanned code, with
                    // the code landing in its titleMsg parameter.
                    String errorMsg = responseParameter.getMsg();
                    String code = responseParameter.getCode();
                    view.submitQRcodeFailed(errorMsg,code,qrCode);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                ParkingChargeDetailView view = viewRef.get();
                if(null != responseParameter && null != view){
                    String errorMsg = responseParameter.getMsg();
                    String code = responseParameter.getCode();
                    view.submitQRcodeFailed(errorMsg,code,qrCode);
                }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // Timeouts are left entirely to the base class; the view is not told.
                super.onTimeout(responseParameter);
            }
        });
    }
}
