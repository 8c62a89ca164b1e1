package com.evtemex.presenter;

/**
 * Loads the user's delivery addresses for AnniLogisticsAddressView.
 */
public interface AnniLogisticsAddressPresenter extends BasePresenter {

    void queryDeliverAddress();
}
