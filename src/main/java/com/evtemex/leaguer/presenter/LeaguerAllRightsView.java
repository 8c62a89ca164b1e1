/*
 * View of the all-rights screen: it hides progress and fills its list from the model that
 * LeaguerAllRightsPresenterImpl gets back.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.presenter.BaseView;

public interface LeaguerAllRightsView extends BaseView<LeaguerAllRightsPresenter> {


    /**
     * 取消进度指示器
     */
    void cancelProgress();

    /**
     * 填充列表
     *
     * @param model
     */
    void updateListView(POIRightsService.POIRightsSnapshotsModel model);
}
