/*
 * Screen side of the D+ rights list: it hides the progress indicator, shows a page of rights and
 * receives the bind state as 1 for bound or 0 for not bound.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.evtemex.presenter.BaseView;

public interface LeaguerAllDailyView extends BaseView<LeaguerAllDailyPresenter> {


    /**
     * 关闭全屏进度指示器
     */
    void cancelProgress();

    /**
     * 填充列表
     *
     * @param netReturn
     */
    void updateListView(AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData netReturn);

    //0, 未绑定 | 1, 已绑定
    void onCheckBindStatuSuccess(int i);
}
