/*
 * Loads the rights list for a mall and shows it in a LeaguerBindedView. loadList copies mallId and
 * the two flags into a POIRightsService request. The anonymous CallBack hides progress on result,
 * on timeout and in onSuccessData, and it updates the list only when data and its model are
 * non-null.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.leaguer.business.datamanager.POIRightsService;

public class LeaguerBindedPresenterImpl implements LeaguerBindedPresenter {

    private LeaguerBindedView view;

    public LeaguerBindedPresenterImpl(LeaguerBindedView view) {
        this.view = view;
    }

    /**
     * 请求权益列表并更新页面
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
        // The usedCard argument fills the request field of the same name, and results arrive later
        // on the callback.
        POIRightsService.queryPoiRights(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    // Progress is hidden first, so a response with no data still clears it, while
                    // the list keeps its old content.
                    view.cancelProgress();
                    POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) responseParameter.getMtopBaseReturn().getData();
                    if (data != null && data.model != null) {
                        view.updateListView(data.model);
                    }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // Both of these handlers run the base CallBack logic before hiding progress.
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

    @Override
    public void getMemberCode() {
    }

}
