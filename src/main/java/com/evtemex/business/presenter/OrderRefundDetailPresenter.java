/*
 * Loads refund details for a given number and reports the outcome to a view. The constructor
 * registers the presenter with its view. queryRefund sends the request through a service it
 * creates on first use. The callback's result then becomes either a success call carrying the
 * refund info or a failure call carrying the response message.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.datamanager.OrderRefundDetailService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

public class OrderRefundDetailPresenter implements OrderRefundDetailPresenterContract.Presenter {

    OrderRefundDetailPresenterContract.View view;
    OrderRefundDetailService service;

    public OrderRefundDetailPresenter(OrderRefundDetailPresenterContract.View view) {
        this.view = view;
        // Registers this presenter with the view so the view can call back into queryRefund.
        this.view.setPresenter(this);
    }


    @Override
    public void queryRefund(String no) {
        // Created on the first query and reused for every later one.
        if (service == null) {
            service = new OrderRefundDetailService();
        }

        OrderRefundDetailService.QueryRefundDetailRequest request = new OrderRefundDetailService
                .QueryRefundDetailRequest(
                no);
        service.queryRefund(request, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                OrderRefundDetailService.QueryRefundDetailData data = (OrderRefundDetailService
                .QueryRefundDetailData) responseParameter.getMtopBaseReturn().getData();
                // A result with no data, or data with no refundInfo, counts as a failure, and the
                // view gets the response message instead.
                if (data != null && data.refundInfo != null) {
                    view.queryRefundSuccess(data.refundInfo);
                } else {
                    view.queryRefundFailed(responseParameter.getMsg());
                }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                super.onTimeout(responseParameter);
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onSuccessData(responseParameter, mtopBaseReturn);
                view.queryRefundFailed(responseParameter.getMsg());
            }
        });
    }
}
