/*
 * Loads the rights list through POIRightsService.queryPoiRights and gives the model to a
 * LeaguerNotBindedView. Unlike the other list presenters, it hides progress in the onMtopResponse
 * hook rather than in onResult or the timeout handlers.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.leaguer.business.datamanager.POIRightsService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerNotBindedPresenterImpl implements LeaguerNotBindedPresenter {

    private LeaguerNotBindedView view;

    public LeaguerNotBindedPresenterImpl(LeaguerNotBindedView view) {
        this.view = view;
    }

    /**
     * 请求权益列表并更新视图
     * @param mallId
     * @param binding
     * @param cardEnable
     */
    @Override
    public void loadList(long mallId, boolean binding, boolean cardEnable) {
        POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
        request.mallId = mallId;
        request.binding = binding;
        // The cardEnable argument is sent as the request's usedCard field.
        request.usedCard = cardEnable;
        POIRightsService.queryPoiRights(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    // Only updates the list; if data or its model is null, the list is left
                    // unchanged.
                    POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) responseParameter.getMtopBaseReturn().getData();
                    if (data != null && data.model != null) {
                        view.updateListView(data.model);
                    }
            }

            @Override
            public void onMtopResponse(RemoteContext context, Map<String, Object> listener, MtopResponse mtopResponse) {
                // Base handling runs before progress is hidden, and this override is the only
                // place in this class that calls cancelProgress.
                super.onMtopResponse(context, listener, mtopResponse);
                view.cancelProgress();
            }
        });
    }
}
