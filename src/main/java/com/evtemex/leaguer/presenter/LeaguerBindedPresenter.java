/*
 * Adds a member code request to the shared list-loading presenter.
 */
package com.evtemex.leaguer.presenter;

public interface LeaguerBindedPresenter extends LeaguerFragmentPresenter {


    /**
     * 绑定成功，获取会员卡码
     *
     */
    public void getMemberCode();

}
