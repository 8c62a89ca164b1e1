/*
 * Fetches a car's parked location in a shop through ParkingLocationService and reports it to a
 * weakly held view. The request is skipped if the view is gone; otherwise progress is shown, and
 * each callback cancels it before reporting. Success needs a non-null parameter, data of type
 * ParkingLocationResponse and a non-null model. Any other reply calls the view's no-argument
 * failure method.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingLocationService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class ParkingLocationPresenterImpl implements ParkingLocationPresenter{
    private static String TAG = ParkingLocationPresenterImpl.class.getSimpleName();
    private WeakReference<ParkingLocationView> viewRef;


    public ParkingLocationPresenterImpl(ParkingLocationView view){
        this.viewRef = new WeakReference<>(view);
        // viewRef.get() is read right after creation while the argument is still strongly held, so
        // it returns that view; a null argument throws here.
        this.viewRef.get().setPresenter(this);
    }

    @Override
    public void getParkedLocation(long shopId, String carsId) {
        if (this.viewRef.get() != null){
            this.viewRef.get().showProgress();
            ParkingLocationService.getParkedLocation(shopId, carsId, new CallBack(null){
                @Override
                public void onResult(ResponseParameter parameter) {
                    if (viewRef.get() != null){
                        viewRef.get().cancelProgress();
                        boolean useful;
                        // Here the parameter itself is also null-checked before its base return is
                        // read.
                        useful = (parameter != null) && (parameter.getMtopBaseReturn() != null) &&
                                (parameter.getMtopBaseReturn().getData() != null) &&
                                parameter.getMtopBaseReturn().getData() instanceof ParkingLocationService.ParkingLocationResponse;
                        ParkingLocationService.ParkingLocationResponse parkingLocationResponse = null;
                        if (useful){
                            parkingLocationResponse = (ParkingLocationService.ParkingLocationResponse) parameter.getMtopBaseReturn().getData();
                            // A typed response whose model is null still counts as a failure.
                            useful = parkingLocationResponse.model != null;
                        }
                        if (useful){
                            viewRef.get().getParkedLocationSuccess(parkingLocationResponse.model);
                        }
                        else{
                            viewRef.get().getParkedLocationFailed();
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter parameter) {
                    if (viewRef.get() != null){
                        viewRef.get().cancelProgress();
                        // Codes that the mtop ErrorConstant helper classifies as network errors go
                        // to the base timeout handling. Any other code makes the view show its
                        // failure state instead, so only one of the two paths runs.
                        if (ErrorConstant.isNetworkError(parameter.getCode())){
                            super.onTimeout(parameter);
                        }
                        else{
                            viewRef.get().getParkedLocationFailed();
                        }
                    }
                }

                // The onSuccessData path is treated as a failure after progress is cancelled.
                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                    if (viewRef.get() != null){
                        viewRef.get().cancelProgress();
                        viewRef.get().getParkedLocationFailed();
                    }
                }
            });
        }
    }
}
