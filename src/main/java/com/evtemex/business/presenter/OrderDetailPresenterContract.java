/*
 * Declares the order-detail presenter, which confirms logistics by id and cancels an on-site trade
 * by trade number. It also declares the view callbacks the presenter drives, including a progress
 * toggle.
 */
package com.evtemex.business.presenter;

import com.evtemex.presenter.BasePresenter;
import com.evtemex.presenter.BaseView;

public interface OrderDetailPresenterContract {

    public interface View extends BaseView<Presenter>{
        /**
         * Receives the success flag from the confirm data, and is called only when that data is
         * confirmed.
         */
        void confirmLogisticsSuccess(boolean success);

        void confirmLogisticsFailed(String msg);

        void cancelOnsiteTradeSuccess();

        void cancelOnsiteTradeFailed(String msg);

        /**
         * true before a cancel request, false when the response hook runs.
         */
        void showProgress(boolean show);

    }

    public interface Presenter extends BasePresenter{
        void confirmLogistics(long id);

        void cancelOnsiteTrade(String tradeNo);
    }
}
