/*
 * Loads the rights list for a mall through POIRightsService.queryPoiRightsAlt and hands the model
 * to its LeaguerAllRightsView. The three arguments are copied into a request, and the anonymous
 * CallBack decides what the view sees.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.leaguer.business.datamanager.POIRightsService;

public class LeaguerAllRightsPresenterImpl implements LeaguerAllRightsPresenter {

    private LeaguerAllRightsView view;

    public LeaguerAllRightsPresenterImpl(LeaguerAllRightsView view) {
        this.view = view;
    }


    /**
     * 请求所有商圈的权益列表并更新视图
     *
     * @param mallId
     * @param binding
     */
    @Override
    public void loadList(long mallId, boolean binding, boolean usedCard) {
        POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
        request.mallId = mallId;
        request.binding = binding;
        request.usedCard = usedCard;
        // Uses queryPoiRightsAlt, while the bound and not-bound presenters use queryPoiRights with
        // the same request and result types.
        POIRightsService.queryPoiRightsAlt(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    // Progress is hidden before the null checks, so it goes away even when no
                    // model comes back, and the list is left unchanged.
                    view.cancelProgress();
                    POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) responseParameter.getMtopBaseReturn().getData();
                    if (data != null && data.model != null) {
                        view.updateListView(data.model);
                    }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // On timeout and in onSuccessData, the base handling runs first and then progress
                // is hidden; the list is not touched.
                super.onTimeout(responseParameter);
                view.cancelProgress();
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onSuccessData(responseParameter, mtopBaseReturn);
                view.cancelProgress();
            }
        });
    }
}
