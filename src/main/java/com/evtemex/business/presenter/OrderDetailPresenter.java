/*
 * Presenter for the order detail screen with two remote actions: confirming logistics by id and
 * cancelling an on-site trade by trade number. The constructor registers it with the view. Each
 * action creates its service on first use and reuses the field afterwards. Cancellation turns on
 * the view's progress indicator before the request, and the callback's onMtopResponse override
 * turns it off again. Logistics confirmation reads its result flags from the returned data.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.datamanager.CancelOnsiteTradeService;
import com.evtemex.business.datamanager.OrderConfirmLogisticService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class OrderDetailPresenter implements OrderDetailPresenterContract.Presenter {

    OrderDetailPresenterContract.View view;

    /**
     * Both service fields stay null until their action first runs.
     */
    CancelOnsiteTradeService cancelOnsiteTradeService;

    OrderConfirmLogisticService orderConfirmLogisticService;

    public OrderDetailPresenter(OrderDetailPresenterContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void confirmLogistics(long id) {
        if(orderConfirmLogisticService == null){
            orderConfirmLogisticService = new OrderConfirmLogisticService();
        }
        OrderConfirmLogisticService.OrderConfirmLogisticRequest orderConfirmLogisticRequest = new OrderConfirmLogisticService.OrderConfirmLogisticRequest(id);
        orderConfirmLogisticService.confirmLogistics(orderConfirmLogisticRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                // The data is cast without a null check before its confirmed field is read.
                OrderConfirmLogisticService.OrderConfirmLogisticData orderConfirmLogisticData = (OrderConfirmLogisticService.OrderConfirmLogisticData) responseParameter.getMtopBaseReturn().getData();
                // The view is called only when confirmed is true, and then receives the success
                // flag; otherwise nothing happens.
                if(orderConfirmLogisticData.confirmed){
                    view.confirmLogisticsSuccess(orderConfirmLogisticData.success);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                // After the base handling, this always reports a logistics failure with the
                // message.
                super.onSuccessData(responseParameter, returnObj);
                view.confirmLogisticsFailed(responseParameter.getMsg());

            }
        });
    }

    @Override
    public void cancelOnsiteTrade(String tradeNo) {
        if(cancelOnsiteTradeService == null){
            cancelOnsiteTradeService = new CancelOnsiteTradeService();
        }
        // Progress is shown before the request is sent. It is hidden only in the onMtopResponse
        // override below.
        view.showProgress(true);
        CancelOnsiteTradeService.CancelOnsiteTradeRequest cancelOnsiteTradeRequest = new CancelOnsiteTradeService.CancelOnsiteTradeRequest(tradeNo);
        cancelOnsiteTradeService.cancelOnsiteTrade(cancelOnsiteTradeRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                // Reports success without reading the response data.
                view.cancelOnsiteTradeSuccess();
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn baseReturn) {
                super.onSuccessData(responseParameter, baseReturn);
                // After the base handling, the view gets a cancellation failure with the response
                // message.
                view.cancelOnsiteTradeFailed(responseParameter.getMsg());

            }

            @Override
            public void onMtopResponse(RemoteContext remoteContext, Map<String, Object> responseTag, MtopResponse response) {
                view.showProgress(false);
            }
        });
    }
}
