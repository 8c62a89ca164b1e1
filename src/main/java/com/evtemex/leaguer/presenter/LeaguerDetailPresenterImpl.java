/*
 * Asks MemberCardInfoService whether a member card is bound for a mall and drives the
 * LeaguerDetailView from the answer. A result with a model shows the main content. A timeout or
 * onSuccessData hides progress, shows the empty view and shows a network error toast.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.leaguer.business.datamanager.MemberCardInfoService;
import com.evtemex.utils.ViewUtil;

public class LeaguerDetailPresenterImpl implements LeaguerDetailPresenter {

    private LeaguerDetailView view;

    public LeaguerDetailPresenterImpl(LeaguerDetailView view) {
        this.view = view;
    }
    /**
     * 检查用户是否已绑定会员卡
     *
     * @param mallId
     */
    @Override
    public void checkBinded(long mallId) {

        final MemberCardInfoService.MemberCardInfoDataRequest request = new MemberCardInfoService.MemberCardInfoDataRequest();
        request.mallId = mallId;

        MemberCardInfoService.queryMemberCardInfo(request, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter responseParameter) {
                    // Progress is hidden before the check, so a result without data or without a
                    // model leaves the screen with neither main content nor the empty view.
                    view.cancelProgress();
                    MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData) responseParameter.getMtopBaseReturn().getData();
                    if (data != null && data.model != null) {
                        // The model supplies the bind flag and is also passed whole as the
                        // LeaguerMemberInfo that the view renders.
                        view.setMainContent(data.model.binding, data.model);
                    }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                view.cancelProgress();
                view.showEmptyView();
                ViewUtil.showToast("网络异常");
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                // The base handling runs first, then the same three steps as on timeout.
                super.onSuccessData(responseParameter, mtopBaseReturn);
                view.cancelProgress();
                view.showEmptyView();
                ViewUtil.showToast("网络异常");
            }
        });
    }
}
