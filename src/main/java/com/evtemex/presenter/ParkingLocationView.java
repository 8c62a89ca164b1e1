/*
 * View side of the parked-location screen: showing and cancelling progress, plus success with the
 * location data or a bare failure.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.ParkingLocationService;

public interface ParkingLocationView extends BaseView<ParkingLocationPresenter>{

    void showProgress();

    void cancelProgress();

    void getParkedLocationSuccess(ParkingLocationService.ParkingLocationResponseData parkingLocationResponseData);

    void getParkedLocationFailed();
}
