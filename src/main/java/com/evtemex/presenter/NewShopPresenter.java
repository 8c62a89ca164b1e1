/*
 * Contract to load one shop's detail, cancel it, and release.
 */
package com.evtemex.presenter;

public interface NewShopPresenter extends BasePresenter {

    void getShopDetail(long shopId, String shopPoiId);

    void cancel();

    void destroy();
}
