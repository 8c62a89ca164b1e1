/*
 * Declares the member card bind check for a mall.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

public interface LeaguerDetailPresenter extends BasePresenter {

    /**
     * 检查用户是否已绑定会员卡
     *
     */
    public void checkBinded(long mallId);

}
