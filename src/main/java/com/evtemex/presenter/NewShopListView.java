/*
 * Callbacks a goods list screen implements: first page, appended page, empty and end states,
 * failures flagged as refresh or not, progress, and a Context for requests.
 */
package com.evtemex.presenter;

import android.content.Context;

import com.evtemex.business.datatype.RetailItem;

import java.util.List;

public interface NewShopListView extends BaseView<NewShopListPresenter> {

    void refreshList(boolean hasNext, List<RetailItem> data);

    void addMoreList(boolean hasNext, List<RetailItem> data);

    void getListFail(boolean isRefresh);

    void netWorkError(boolean isRefresh);

    void noMoreData();

    void emptyList();

    void showProgress();

    void dismissProgress();

    Context getContext();

}
