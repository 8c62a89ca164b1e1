/*
 * Loads the user's bound cars and adds or unbinds a car by plate, using two views. A weakly held
 * list view owns the progress display and receives the car list. A strongly held manage view
 * receives the add or unbind outcome. Both operations run only while the list view is alive, and
 * their callbacks dismiss its progress. Listing succeeds on a typed response with a non-null
 * model; a manage call succeeds when the reply code is the string "200".
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingGetBindedCarsService;
import com.evtemex.business.datamanager.ParkingManageCarService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.utils.ViewUtil;

public class ParkingVehicleManagerPresenterImpl implements ParkingVehicleManagerPresenter {

    private static final String TAG = ParkingVehicleManagerPresenterImpl.class.getSimpleName();

    /**
     * Only this view is checked for liveness, and that check also gates the manage-car callbacks.
     */
    private java.lang.ref.WeakReference<ParkingVehicleManagerView.BindedCarsInteface> bindedCarsView;

    /**
     * Kept as a strong reference, so this view stays reachable as long as the presenter does.
     */
    private ParkingVehicleManagerView.ManageCarInterface manageCarView;

    public ParkingVehicleManagerPresenterImpl(ParkingVehicleManagerView.BindedCarsInteface viewRef, ParkingVehicleManagerView.ManageCarInterface manageCarViewRef) {
        this.bindedCarsView = new java.lang.ref.WeakReference<>(viewRef);
        // Only the list view is given this presenter here; setPresenter is not called on the
        // manage view.
        this.bindedCarsView.get().setPresenter(this);
        this.manageCarView = manageCarViewRef;
    }

    @Override
    public void getBindedCars() {
        ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
        if (view != null){
            view.showProgress();
            ParkingGetBindedCarsService.getBindedCars(new CallBack(null){
                @Override
                public void onResult(ResponseParameter parameter) {
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    if (view != null){
                        view.dismissProgress();
                        boolean useful;
                        ParkingGetBindedCarsService.ParkingGetBindedCarResponse response = null;
                        useful = (parameter.getMtopBaseReturn() != null) &&
                                (parameter.getMtopBaseReturn().getData() != null) &&
                                parameter.getMtopBaseReturn().getData() instanceof ParkingGetBindedCarsService.ParkingGetBindedCarResponse;

                        if (useful){
                            response = (ParkingGetBindedCarsService.ParkingGetBindedCarResponse) parameter.getMtopBaseReturn().getData();
                            // A typed response with a null model is treated as a failure.
                            useful = response.model != null;
                        }
                        if (useful){
                            view.getBindedCarsSuccess(response.model);
                        }
                        else{
                            view.getBindedCarsFailed();
                        }
                    }
                }

                // On timeout, progress is dismissed but getBindedCarsFailed is not called.
                @Override
                public void onTimeout(ResponseParameter parameter) {
                    super.onTimeout(parameter);
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    if (view != null){
                        view.dismissProgress();
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    if (view != null){
                        view.dismissProgress();
                        view.getBindedCarsFailed();
                    }
                }
            });
        }

    }

    /**
     * source is passed to the service unchanged and also picks the timeout message: 0 means adding
     * a plate, 1 means unbinding one.
     */
    @Override
    public void manageCar(final String carNo, final Byte source) {
        ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
        if (view != null){
            view.showProgress();
            ParkingManageCarService.manageCar(carNo, source, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter parameter) {
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    if (view != null){
                        view.dismissProgress();
                        boolean useful;
                        // Success depends on the reply code alone. A non-null base return with
                        // code "200" counts as success whatever its data.
                        useful = (parameter != null) &&
                                (parameter.getMtopBaseReturn() != null) &&
                                "200".equals(parameter.getCode());

                        if (useful){
                            //管理车牌成功
                            manageCarView.manageCarSuccess(carNo,source);
                        }
                        else{
                            //失败状态
                            manageCarView.manageCarFailed(parameter != null ? parameter.getMsg() : null,source,carNo);
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter parameter) {
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    if(view != null){
                        view.dismissProgress();
                    }
                    // The comparison unboxes source, and values other than 0 and 1 show no toast.
                    // The toast goes through ViewUtil rather than the view, so it appears even
                    // when the list view is gone.
                    if (source == 0){
                        //添加车牌
                        ViewUtil.showToast("网络异常，添加失败");
                    }
                    else if(source == 1){
                        //解绑车牌
                        ViewUtil.showToast("网络异常，解绑失败");
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                    ParkingVehicleManagerView.BindedCarsInteface view = bindedCarsView.get();
                    // When the parameter is null, nothing runs here, not even dismissProgress.
                    if (view != null && parameter != null){
                        view.dismissProgress();
                        manageCarView.manageCarFailed(parameter.getMsg(),source,carNo);
                    }
                }
            });
        }
    }
}
