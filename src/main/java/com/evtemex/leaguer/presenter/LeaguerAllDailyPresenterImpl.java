/*
 * Fetches the paged D+ rights list and the member card bind state for a mall, then pushes the
 * results into the LeaguerAllDailyView it was built with. Each method fills a request object,
 * calls a static service query and handles the answer in an anonymous CallBack. Results therefore
 * arrive later, through the callback, not as return values.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.evtemex.leaguer.business.datamanager.MemberCardInfoService;
import com.evtemex.utils.ViewUtil;

public class LeaguerAllDailyPresenterImpl implements LeaguerAllDailyPresenter {

    /**
     * Set once in the constructor; every callback reaches the view through this field.
     */
    private LeaguerAllDailyView view;

    public LeaguerAllDailyPresenterImpl(LeaguerAllDailyView view) {
        this.view = view;
    }


    /**
     * 请求所有的D+权益列表并更新视图
     *
     * @param mallId 商圈id
     */
    @Override
    public void loadList(long mallId, int pageSize, int pageNo) {
        final AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest request = new AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest();
        request.mallId = mallId;
        request.pageSize = pageSize;
        request.pageNo = pageNo;
        AllDPlusRightsSnapshotsService.queryAllDPlusRights(request, AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    // The data is passed on without a null check, so updateListView may receive
                    // null here, and this path does not call cancelProgress.
                    AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data =
                        (AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData) responseParameter.getMtopBaseReturn().getData();
                    view.updateListView(data);
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // Calls the base timeout handling first, then hides the progress indicator.
                super.onTimeout(responseParameter);
                view.cancelProgress();
            }
        });
    }

    /**
     * //0, 未绑定 | 1, 已绑定
     * @param mallId
     */
    @Override
    public void checkBindStatus(long mallId) {
        final MemberCardInfoService.MemberCardInfoDataRequest request = new MemberCardInfoService.MemberCardInfoDataRequest();
        request.mallId = mallId;

        MemberCardInfoService.queryMemberCardInfo(request, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData) responseParameter.getMtopBaseReturn().getData();
                    if (data != null && data.model != null) {
                        // Maps the boolean onto the view's int contract, where bound gives 1 and
                        // not bound gives 0; with no data or no model, the view is not called.
                        view.onCheckBindStatuSuccess(data.model.binding ? 1 : 0);
                    }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // A timeout only shows a toast; the view gets no callback.
                ViewUtil.showToast("网络异常");
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onSuccessData(responseParameter, mtopBaseReturn);
                // After the base handling, the same network error toast as on timeout is shown.
                ViewUtil.showToast("网络异常");
            }
        });
    }
}
