/*
 * Screen side of the parking detail flow: updateViews takes the parsed model, and cancelProgress
 * ends the loading state.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.evtemex.presenter.BaseView;

public interface LeaguerParkCarRightsDetailView extends
		BaseView<LeaguerParkCarRightsDetailPresenter> {

    public void updateViews(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model);

    public void cancelProgress();
}
