/*
 * Callbacks a presenter uses to drive a guess list screen: progress, first-page and load-more
 * results, empty states, network errors and the end of a load-more.
 */
package com.evtemex.presenter;

import com.evtemex.business.QueryGuessService;

public interface MallGuessView extends BaseView<MallGuessPresenter> {
    void showProgress();

    void dismissProgress();

    void getListSuccess(QueryGuessService.QueryGuessResponse queryGuessResponse);

    void getListFail();

    void loadMoreListSuccess(QueryGuessService.QueryGuessResponse queryGuessResponse);

    void loadMoreListFail();

    void refreshEmptyList();

    void loadMoreEmpty();

    void netWorkError();

    void finishLoadMore();
}
