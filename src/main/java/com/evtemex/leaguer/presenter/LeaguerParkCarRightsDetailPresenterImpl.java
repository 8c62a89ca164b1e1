/*
 * Loads parking privilege details for a mall and channel and passes the resulting model to the
 * view. The request is built here and sent through the static query on
 * ParkingPrivilegesDetailService, with the response class given so that the reply parses into
 * ParkingPrivilegesDetailResponse. The view is used directly, with no null checks.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.leaguer.business.datamanager.ParkingPrivilegesDetailService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerParkCarRightsDetailPresenterImpl implements
		LeaguerParkCarRightsDetailPresenter {
	/**
	 * A strong reference: the pending callback keeps the view reachable until the reply arrives.
	 */
	private LeaguerParkCarRightsDetailView view;

	/**
	 * Unlike the other presenters here, the constructor does not call setPresenter on the view.
	 */
	public LeaguerParkCarRightsDetailPresenterImpl(
			LeaguerParkCarRightsDetailView view) {
		this.view = view;
	}

	@Override
	public void loadRightsDetail(long mallId, String channel) {
		ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest request = new ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest();
		request.channel = channel;
		request.mallId = mallId;
		ParkingPrivilegesDetailService.queryParkingPrivilegesDetail(request,
				ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse.class,
				new CallBack(null) {
					@Override
					public void onResult(ResponseParameter responseParameter) {
						// The cast is unchecked: responseParameter must carry a
						// ParkingPrivilegesDetailResponse, or this throws.
						view.updateViews(((ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse) responseParameter
								.getMtopBaseReturn().getData()).model);
					}

					@Override
					public void onMtopResponse(final RemoteContext remoteObject,
							final Map<String, Object> objdata,
							final MtopResponse response) {
						// cancelProgress runs after the base CallBack has handled the raw
						// response, for each response reaching this override, whatever the
						// outcome.
						super.onMtopResponse(remoteObject, objdata, response);
						view.cancelProgress();
					}
				});
	}
}
