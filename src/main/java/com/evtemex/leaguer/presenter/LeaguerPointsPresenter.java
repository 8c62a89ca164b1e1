/*
 * Contract for a paged points list per mall: refresh restarts at page one, and getMore asks for
 * the next page.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

public interface LeaguerPointsPresenter extends BasePresenter {
    public void refresh(long mallId);

    public void getMore(long mallId);
}
