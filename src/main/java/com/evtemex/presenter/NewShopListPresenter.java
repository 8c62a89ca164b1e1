/*
 * Contract for a paged shop goods list presenter: set or refresh a query, load more pages, clear a
 * store's cache, release.
 */
package com.evtemex.presenter;

import com.evtemex.business.datatype.QueryGoodsParam;

public interface NewShopListPresenter extends BasePresenter {

    int PAGE_SIZE = 16;

    void setParam(QueryGoodsParam param, String pagingKey);

    void refreshShopList(QueryGoodsParam queryParam, boolean needRequest);

    void getMoreShopList();

    void clearCache(long storeId);

    void destroy();

}
