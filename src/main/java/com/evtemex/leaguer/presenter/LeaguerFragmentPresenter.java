package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

/**
 * Shared contract for the bound and unbound rights screens.
 */
public interface LeaguerFragmentPresenter extends BasePresenter {

    /**
     * 请求权益列表并更新视图
     * @param mallId
     * @param binding
     * @param cardEnable
     */
    public void loadList(long mallId, boolean binding, boolean cardEnable);
}
