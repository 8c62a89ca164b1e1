/*
 * Screen that shows a progress dialog with a message, hides it and fills the rights list from the
 * model.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.presenter.BaseView;

public interface LeaguerNotBindedView extends BaseView<LeaguerFragmentPresenter> {
    /**
     * 取消进度指示器
     */
    void cancelProgress();

    /**显示进度指示器
     * @param msg
     */
    void showProgressDialog(String msg);

    /**
     * 填充列表
     *
     * @param model
     */
    void updateListView(POIRightsService.POIRightsSnapshotsModel model);
}
