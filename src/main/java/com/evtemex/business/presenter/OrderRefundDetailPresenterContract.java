/*
 * Pairs the refund-detail presenter, which takes a refund number to query, with the view that
 * receives either the refund info or a failure message.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.datatype.QueryRefundDataInfo;
import com.evtemex.presenter.BasePresenter;
import com.evtemex.presenter.BaseView;

public interface OrderRefundDetailPresenterContract {

    interface Presenter extends BasePresenter {
        void queryRefund(String no);
    }

    interface View extends BaseView<Presenter> {
        void queryRefundSuccess(QueryRefundDataInfo info);
        void queryRefundFailed(String msg);
    }


}
