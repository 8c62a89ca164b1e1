/*
 * Screen side of the points list: first-page and appended-page updates, progress, load errors, and
 * the balance shown with level, help URL and end flag.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.business.datamanager.QueryPointsDetailService;
import com.evtemex.presenter.BaseView;

import java.util.List;

public interface LeaguerPointsView extends BaseView<LeaguerPointsPresenter> {

    public void refreshList(List<QueryPointsDetailService.QueryPoint> ps);

    public void refreshListEmpty();

    public void refreshNoMore();

    public void addList(List<QueryPointsDetailService.QueryPoint> ps);

    public void showProgress(boolean needCancel);

    public void getDataError();

    public void setPoint(int pointCont, boolean isEnd, int level, String helpUrl);
}
