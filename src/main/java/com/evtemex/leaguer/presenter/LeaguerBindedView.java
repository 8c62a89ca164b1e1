/*
 * Screen that shows or hides progress and fills the rights list; its presenter type is
 * LeaguerFragmentPresenter, so any list-loading presenter fits.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.presenter.BaseView;

public interface LeaguerBindedView extends BaseView<LeaguerFragmentPresenter> {
    /**
     * 取消进度指示器
     */
    void cancelProgress();

    /**显示进度指示器
     */
    void showProgress();

    /**
     * 填充列表
     *
     * @param model
     */
    void updateListView(POIRightsService.POIRightsSnapshotsModel model);

}
