/*
 * Callbacks a shop detail screen implements for success, failure, no network, no data, progress
 * and network-unavailable states, plus a Context.
 */
package com.evtemex.presenter;

import android.content.Context;

import com.evtemex.business.datatype.MallDetailResult;

public interface NewShopView extends BaseView<NewShopPresenter> {

    void getDetailSuccess(MallDetailResult result);

    void getDetailFail(MallDetailResult result);

    void getDetailNoNet();

    void getDetailNoData();

    void showProgress();

    void dismissProgress();

    Context getContext();

    void netWorkUnavailable();

}
