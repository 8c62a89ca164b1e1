/*
 * Callbacks for a paged item list screen. The boolean on getListFail is true for a refresh and
 * false for a load-more, and the view exposes its Context.
 */
package com.evtemex.presenter;

import android.content.Context;

import com.evtemex.business.datatype.GetItemDetailResponseData;

import java.util.List;

public interface MiaojieItemView extends BaseView<MiaojieItemsPresenter>{
    void emptyList();
    void refreshList(boolean hasMore,List<GetItemDetailResponseData> itemList);
    void addMoreList(boolean hasMore,List<GetItemDetailResponseData> itemList);
    void noMoreData();
    void getListFail(boolean isRefresh);
    void dismissProgress();
    void showProgress();
    void netWorkError(boolean isRefresh);
    Context getContext();
}
