/*
 * Declares one request, which loads the rights list for a mall given bind and card-use flags.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

public interface LeaguerAllRightsPresenter extends BasePresenter {
    /**
     * 请求所有商圈的权益列表并更新视图
     *
     * @param mallId
     * @param binding
     */
    public void loadList(long mallId, boolean binding, boolean usedCard);
}
