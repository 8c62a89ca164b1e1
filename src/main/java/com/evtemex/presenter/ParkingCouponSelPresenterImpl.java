/*
 * Presenter for the parking coupon selection screen. It holds its view weakly and calls one of
 * three remote services: parking charge detail, user park detail or coupon check. Each reply goes
 * to the view's coupon success or failure method. Every request method does nothing if the view is
 * gone. The two coupon-listing requests show progress first, and each of their callbacks dismisses
 * it before reporting. A reply is accepted only when its data has the expected response type and a
 * non-null model; otherwise the view gets the message from the ResponseParameter. All coupon
 * checks share the single callBack field rather than a callback per call.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingCheckCouponsService;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.business.datamanager.ParkingGetUserParkDeatilService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

public class ParkingCouponSelPresenterImpl implements ParkingCouponSelPresenter {

    /**
     * Held weakly so pending network callbacks do not keep a closed screen alive; every callback
     * reads it again and does nothing once it has been cleared.
     */
    private WeakReference<ParkingCouponSelView> viewRef;

    public ParkingCouponSelPresenterImpl(ParkingCouponSelView viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
        // Wires the view back to this presenter during construction, so a null view throws here.
        viewRef.setPresenter(this);
    }

    /**
     * Loads the coupons for a parking charge. All arguments go to the service unchanged. The view
     * receives model.allCoupons from the charge-detail reply, or the reply's message on any other
     * outcome.
     */
    @Override
    public void getParkingChargeDetail(Long shopId, String carsId, byte source, boolean enableCoupon, String qRCode, String enableCouponCodes, Long enableCouponType) {

        ParkingCouponSelView parkingCouponSelView = this.viewRef.get();
        if (parkingCouponSelView != null){
            parkingCouponSelView.showProgress();
            // The callback is created per request and looks the view up again when the reply
            // arrives, since the screen may have closed in the meantime.
            ParkingGetParkingChargeDetailService.getParkingChargeDetail(shopId, carsId, source, enableCoupon,qRCode,enableCouponCodes, enableCouponType, new CallBack(null){
                @Override
                public void onResult(ResponseParameter parameter) {
                    ParkingCouponSelView view = viewRef.get();
                    if (view != null){
                        // Progress is dismissed before either outcome is shown, so it closes on
                        // success and failure alike.
                        view.dismissProgress();
                        // The reply counts as usable only when the base return, its data and the
                        // data's type all match. The short-circuit && stops at the first null, so
                        // neither instanceof nor the cast below ever sees null.
                        boolean useful;
                        ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse response = null;
                        //校验
                        useful = (parameter.getMtopBaseReturn() != null) &&
                                (parameter.getMtopBaseReturn().getData() != null) &&
                                parameter.getMtopBaseReturn().getData() instanceof ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse;

                        if (useful){
                            //校验通过，交给UI
                            response = (ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse)parameter.getMtopBaseReturn().getData();
                            // A correctly typed response still fails when model or
                            // model.allCoupons is null. For example, a model with allCoupons null
                            // leaves useful false, and the failure branch runs.
                            useful = response.model != null;
                            useful = useful && response.model.allCoupons != null;
                        }
                        if (useful){
                            view.getParkingCouponsSuccess(response.model.allCoupons);
                        }
                        else{
                            // The failure text is taken from the ResponseParameter, not from the
                            // response body.
                            view.getParkingCouponsFailed(parameter.getMsg());
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter parameter) {
                    // The base timeout handling runs first, then the view hears of the failure
                    // with the same message.
                    super.onTimeout(parameter);
                    ParkingCouponSelView view = viewRef.get();
                    if (view != null){
                        view.dismissProgress();
                        view.getParkingCouponsFailed(parameter.getMsg());
                    }
                }

                // This override reports the onSuccessData path to the view as a failure, using the
                // parameter's message.
                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingCouponSelView parkingCouponSelView = viewRef.get();
                    if (parkingCouponSelView != null){
                        parkingCouponSelView.dismissProgress();
                        parkingCouponSelView.getParkingCouponsFailed(parameter.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Checks one chosen coupon against the parking session. Unlike the listing calls it shows no
     * progress, and the reply goes to the shared callBack field.
     */
    @Override
    public void checkParkingCoupons(long parkingTempToken, String carsId, String couponCode, long couponId, long amount) {
        ParkingCouponSelView parkingCouponSelView = this.viewRef.get();
        if (parkingCouponSelView != null){
            ParkingCheckCouponsService.checkParkingCoupons(parkingTempToken, carsId, couponCode, couponId, amount,callBack);
        }
    }

    /**
     * Loads coupons through the user park detail service, reporting to the same view methods as
     * getParkingChargeDetail.
     */
    @Override
    public void getUserParkDeatil(String carsId, Long shopId, boolean enableCoupon, String couponCodes, long enableCouponId, Long couponType, byte source) {
        ParkingCouponSelView view = this.viewRef.get();
        if (view != null){
            view.showProgress();
            ParkingGetUserParkDeatilService.getUserParkDetail(carsId, shopId, enableCoupon, couponCodes, enableCouponId, couponType, source, new CallBack(null){
                @Override
                public void onResult(ResponseParameter parameter) {
                    ParkingCouponSelView view = viewRef.get();
                    if (view != null){
                        view.dismissProgress();
                        boolean useful;
                        ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponse response = null;

                        useful = (parameter.getMtopBaseReturn() != null) &&
                                (parameter.getMtopBaseReturn().getData() != null) &&
                                parameter.getMtopBaseReturn().getData() instanceof ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponse;

                        // When the data matches, the view is called only if model is non-null.
                        // Unlike getParkingChargeDetail, allCoupons is passed without a null
                        // check.
                        if (useful){
                            response = (ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponse)parameter.getMtopBaseReturn().getData();
                            if (response.model != null){
                                view.getParkingCouponsSuccess(response.model.allCoupons);
                            }
                        }
                        else {
                            view.getParkingCouponsFailed(parameter.getMsg());
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter parameter) {
                    // As in the charge-detail callback, base timeout handling runs before the
                    // failure is shown.
                    super.onTimeout(parameter);
                    ParkingCouponSelView view = viewRef.get();
                    if (view != null) {
                        view.dismissProgress();
                        view.getParkingCouponsFailed(parameter.getMsg());
                    }
                }

                // The onSuccessData path is again shown to the view as a failure carrying the
                // parameter's message.
                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingCouponSelView parkingCouponSelView = viewRef.get();
                    if (parkingCouponSelView != null) {
                        parkingCouponSelView.dismissProgress();
                        parkingCouponSelView.getParkingCouponsFailed(parameter.getMsg());
                    }
                }
            });
        }
    }

    /**
     * One instance is shared by every checkParkingCoupons call. As a field initializer it is set
     * during construction, before any request method can run.
     */
    private CallBack callBack  = new CallBack(null) {
        @Override
        public void onResult(ResponseParameter parameter) {
            boolean useful;
            ParkingCouponSelView view = viewRef.get();
            if (view != null){
                ParkingCheckCouponsService.ParkingCheckParkingCouponsResponse response = null;
                useful = (parameter.getMtopBaseReturn() != null) &&
                        (parameter.getMtopBaseReturn().getData() != null) &&
                        parameter.getMtopBaseReturn().getData() instanceof ParkingCheckCouponsService.ParkingCheckParkingCouponsResponse;
                // A typed response with a null model falls through to checkCouponsFailed.
                if (useful){
                    response = (ParkingCheckCouponsService.ParkingCheckParkingCouponsResponse)parameter.getMtopBaseReturn().getData();
                    useful = response.model != null;
                }

                if (useful){
                    // The model object itself is the check result handed to the view.
                    view.checkCouponsSuccess(response.model);
                }
                else{
                    view.checkCouponsFailed(parameter.getMsg());
                }
            }
        }

        // There is no onTimeout override here, so a timed-out check gets only CallBack's own
        // timeout handling and the view is not told.
        @Override
        public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
            ParkingCouponSelView view = viewRef.get();
            if (view != null){
                view.checkCouponsFailed(parameter.getMsg());
            }
        }
    };

}
