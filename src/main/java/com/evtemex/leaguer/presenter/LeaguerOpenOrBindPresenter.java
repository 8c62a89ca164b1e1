package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

/**
 * Presenter for opening a member card or binding one, using an SMS verification code.
 */
public interface LeaguerOpenOrBindPresenter extends BasePresenter {

    /**
     * 开卡或绑定会员卡
     * @param mallId
     * @param mobile
     * @param vcode
     */
    public void openOrBind(long mallId, String mobile, String vcode);


    /**
     * 获取authcode
     * @param mobile
     */
    public void getAuthCode(String mobile);
}
