/*
 * Defines the contract between the order-confirmation view and its presenter. Each presenter
 * request has a matching success and failure callback on the view. The success callbacks receive
 * the typed payloads: pay info, order detail, recalculated rights, the after-paid result or a
 * delivery address.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.ConfirmPayInfo;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.business.datatype.OrderConfirmPayParam;
import com.evtemex.business.datatype.OrderDetailInfo;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;
import com.evtemex.business.datatype.Recal2RightsModelInfo;
import com.evtemex.presenter.BasePresenter;
import com.evtemex.presenter.BaseView;

public interface OrderConfirmPresenterContract {

    public interface View extends BaseView<Presenter> {
        void confirmOrderSuccess(ConfirmPayInfo confirmPayInfo);

        /**
         * The only failure callback that also receives an error code.
         */
        void confirmOrderFailed(String errorCode, String msg);

        void getOrderConfirmDetailSuccess(OrderDetailInfo orderDetailInfo);

        void getOrderConfirmDetailFailed(String msg);

        void recalRightsSuccess(Recal2RightsModelInfo recal2RightsModelInfo);

        void recalRightsFailed(String msg);

        void queryOrderAfterPaidSuccess(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo);

        /**
         * Takes no message, unlike the other failure callbacks.
         */
        void queryOrderAfterPaidFailed();

        void getDefaultDeliverAddressSuccess(LogisticsAddressinfo logisticsAddressinfo);

        void getDefaultDeliverAddressFailed(String msg);
    }

    public interface Presenter extends BasePresenter {
        void confirmOrder(OrderConfirmPayParam orderConfirmPayParam);

        void getOrderConfirmDetail(String tradeNo);

        /**
         * Arguments are lat and lng strings plus snapshot, mall, fee and count values, which the
         * presenter forwards to its rights request.
         */
        void recalRights(long snapshotId, long mallId, String lat, String lng, long actPayFee, long num);

        void queryOrderAfterPaid(String tradeNo, int queryCount);

        void getDefaultDeliverAddress();
    }

}
