package com.evtemex.presenter;

import com.evtemex.business.datatype.LogisticsAddressinfo;

import java.util.List;

/**
 * Driven by AnniLogisticsAddressPresenterImpl: progress around the query, then the addresses or the
 * failure message.
 */
public interface AnniLogisticsAddressView extends BaseView<AnniLogisticsAddressPresenter> {
    void showProgress();

    void dismissProgress();

    void queryDeliverAddressSuccess(List<LogisticsAddressinfo> result);

    void queryDeliverAddressFailed(String msg);
}
