/*
 * Groups the two views of car management. ManageCarInterface receives the result of adding or
 * unbinding a plate. BindedCarsInteface shows progress and the bound-car list and exposes its
 * presenter.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingGetBindedCarsService;

import java.util.List;

public interface ParkingVehicleManagerView {


    interface ManageCarInterface extends BaseView<ParkingVehicleManagerPresenter>{

        void manageCarSuccess(String carNo, byte source);

        void manageCarFailed(String msg, byte source, String carNo);
    }

    interface BindedCarsInteface extends BaseView<ParkingVehicleManagerPresenter>{
        void getBindedCarsSuccess(List<ParkingGetBindedCarsService.BindedCarInfo> bindedCarInfos);

        void getBindedCarsFailed();

        void showProgress();

        void dismissProgress();

        ParkingVehicleManagerPresenter getPresenter();
    }

}
