/*
 * Pairs the logistics view and presenter interfaces. The presenter takes an order id, and the view
 * receives either a LogisticsTrace or a failure message.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.datatype.LogisticsTrace;
import com.evtemex.presenter.BasePresenter;
import com.evtemex.presenter.BaseView;

public interface LogisticsInfoPresenterContract {

    public interface View extends BaseView<Presenter> {
        void queryLogisticsSuccess(LogisticsTrace logisticsTrace);

        void queryLogisticsFailed(String msg);
    }

    public interface Presenter extends BasePresenter{
        void queryLogistics(long orderId);
    }
}
