/*
 * Screen-side contract for the open-or-bind flow: progress on and off, the code request outcome,
 * and the bind outcome, with a support-failure variant that also receives a phone string.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BaseView;

public interface LeaguerOpenOrBindView extends BaseView<LeaguerOpenOrBindPresenter> {

    public void showProgress();

    public void dismissProgress();

    public void successGetCode();

    public void failGetCode(String msg);

    public void successBind(String msg);

    public void failBindSupport(int code, String msg, String phone);

    public void failBind(int code, String msg);
}
