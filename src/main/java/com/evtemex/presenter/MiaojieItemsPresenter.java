/*
 * Presenter contract for a paged item list fetched ten items per request.
 */
package com.evtemex.presenter;

public interface MiaojieItemsPresenter extends BasePresenter {
    int PAGE_SIZE=10;
    void refreshShopList(long mallId,long storeId,String keyWord);
    void getMoreShopList();
}
