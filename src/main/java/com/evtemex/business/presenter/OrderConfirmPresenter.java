/*
 * Drives the order-confirmation screen through five remote calls: confirm payment, load order
 * details, recalculate rights, query the order after payment, and fetch the default delivery
 * address. Each method creates its service on first use, keeps it in a field for later calls,
 * builds a request and passes an anonymous CallBack. In that callback, onResult casts the
 * MtopBaseReturn data to the service's data class and calls the matching view success method only
 * when the needed field is present. onSuccessData, where overridden, always reports failure. The
 * view is the only shared state, and it must be set by the constructor before any call.
 */
package com.evtemex.business.presenter;

import android.text.TextUtils;

import com.evtemex.business.datamanager.GetDefaultDeliverAddressService;
import com.evtemex.business.datamanager.OrderConfirmService;
import com.evtemex.business.datamanager.QueryOrderAfterPaidService;
import com.evtemex.business.datamanager.QueryOrderConfirmDetailService;
import com.evtemex.business.datamanager.RecalRightsService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.OrderConfirmPayParam;

public class OrderConfirmPresenter implements OrderConfirmPresenterContract.Presenter {

    OrderConfirmPresenterContract.View view;

    /**
     * All five service fields start null and are set lazily by their methods. The presenter reuses
     * each one for every later request of that kind.
     */
    OrderConfirmService orderConfirmService;

    QueryOrderConfirmDetailService queryOrderConfirmDetailService;

    RecalRightsService recalRightsService;

    QueryOrderAfterPaidService queryOrderAfterPaidService;

    GetDefaultDeliverAddressService getDefaultDeliverAddressService;

    /**
     * The presenter registers itself with the view, so the view must be non-null.
     */
    public OrderConfirmPresenter(OrderConfirmPresenterContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void confirmOrder(OrderConfirmPayParam orderConfirmPayParam) {
        if(orderConfirmService == null){
            orderConfirmService = new OrderConfirmService();
        }
        OrderConfirmService.OrderConfirmRequest orderConfirmRequest = new OrderConfirmService.OrderConfirmRequest(orderConfirmPayParam);
        orderConfirmService.confirmPay(orderConfirmRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                OrderConfirmService.OrderConfirmDetailData orderConfirmDetailData = (OrderConfirmService.OrderConfirmDetailData) responseParameter.getMtopBaseReturn().getData();
                // A missing data object or payInfo counts as failure. Only this failure path
                // passes the response code along with the message.
                if (orderConfirmDetailData == null || orderConfirmDetailData.payInfo == null) {
                    view.confirmOrderFailed(responseParameter.getCode(), responseParameter.getMsg());
                } else {
                    view.confirmOrderSuccess(orderConfirmDetailData.payInfo);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                // The base handling runs first, then failure is reported with the code and
                // message.
                super.onSuccessData(responseParameter, returnObj);
                view.confirmOrderFailed(responseParameter.getCode(), responseParameter.getMsg());
            }
        });
    }

    @Override
    public void getOrderConfirmDetail(String tradeNo) {
        // A null or empty tradeNo (TextUtils.isEmpty) returns without any request and without any
        // view callback.
        if(!TextUtils.isEmpty(tradeNo)) {
            if(queryOrderConfirmDetailService == null){
                queryOrderConfirmDetailService = new QueryOrderConfirmDetailService();
            }
            QueryOrderConfirmDetailService.QueryOrderConfirmDetailRequest queryOrderConfirmDetailRequest = new QueryOrderConfirmDetailService.QueryOrderConfirmDetailRequest(tradeNo);
            queryOrderConfirmDetailService.queryOrderConfirmDetail(queryOrderConfirmDetailRequest, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    QueryOrderConfirmDetailService.QueryOrderConfirmDetailData queryOrderConfirmDetailData = (QueryOrderConfirmDetailService.QueryOrderConfirmDetailData) responseParameter.getMtopBaseReturn().getData();
                    // Failure when the data or orderDetail is missing; the view receives the
                    // response message.
                    if (queryOrderConfirmDetailData == null || queryOrderConfirmDetailData.orderDetail == null) {
                        view.getOrderConfirmDetailFailed(responseParameter.getMsg());
                    } else {
                        view.getOrderConfirmDetailSuccess(queryOrderConfirmDetailData.orderDetail);
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    // Only the base timeout handling runs, so the view gets no callback here.
                    super.onTimeout(responseParameter);

                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                    super.onSuccessData(responseParameter, returnObj);
                    // After the base handling, this always reports failure with the message.
                    view.getOrderConfirmDetailFailed(responseParameter.getMsg());

                }
            });
        }
    }

    @Override
    public void recalRights(long snapshotId, long mallId, String lat, String lng, long actPayFee, long num) {
        if(recalRightsService == null){
            recalRightsService = new RecalRightsService();
        }
        // The request constructor takes lat first, then snapshotId, mallId, lng, actPayFee and
        // num. That order differs from this method's parameter list, so keep it aligned with the
        // constructor when editing.
        RecalRightsService.RecalRightsRequest recalRightsRequest = new RecalRightsService.RecalRightsRequest(lat, snapshotId, mallId, lng, actPayFee, num);
        recalRightsService.queryRecalRights(recalRightsRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                RecalRightsService.RecalRightsData recalRightsData = (RecalRightsService.RecalRightsData) responseParameter.getMtopBaseReturn().getData();
                // Failure when there is no data or no rightsModelInfo; the view receives the
                // message.
                if (recalRightsData == null || recalRightsData.rightsModelInfo == null) {
                    view.recalRightsFailed(responseParameter.getMsg());
                } else {
                    view.recalRightsSuccess(recalRightsData.rightsModelInfo);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                super.onSuccessData(responseParameter, returnObj);
                // Base handling, then a failure report with the response message.
                view.recalRightsFailed(responseParameter.getMsg());

            }
        });
    }

    @Override
    public void queryOrderAfterPaid(String tradeNo, int queryCount) {
        if(queryOrderAfterPaidService == null){
            queryOrderAfterPaidService = new QueryOrderAfterPaidService();
        }
        QueryOrderAfterPaidService.QueryOrderAfterPaidRequest queryOrderAfterPaidRequest = new QueryOrderAfterPaidService.QueryOrderAfterPaidRequest(tradeNo, queryCount);
        queryOrderAfterPaidService.queryOrderAfterPaid(queryOrderAfterPaidRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                QueryOrderAfterPaidService.QueryOrderAfterPaidData queryOrderAfterPaidData = (QueryOrderAfterPaidService.QueryOrderAfterPaidData) responseParameter.getMtopBaseReturn().getData();
                // The failure callback takes no arguments, so the response message is not passed
                // on for this query.
                if (queryOrderAfterPaidData == null || queryOrderAfterPaidData.orderAfterPaidInfo == null) {
                    view.queryOrderAfterPaidFailed();
                } else {
                    view.queryOrderAfterPaidSuccess(queryOrderAfterPaidData.orderAfterPaidInfo);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                super.onSuccessData(responseParameter, returnObj);
                // Base handling, then an argument-free failure report.
                view.queryOrderAfterPaidFailed();

            }
        });
    }

    @Override
    public void getDefaultDeliverAddress() {
        if(getDefaultDeliverAddressService == null){
            getDefaultDeliverAddressService = new GetDefaultDeliverAddressService();
        }
        GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest getDefaultDeliverAddressRequest = new GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest();
        getDefaultDeliverAddressService.getDefaultDeliverAddress(getDefaultDeliverAddressRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                GetDefaultDeliverAddressService.GetDefaultDeliverAddressData getDefaultDeliverAddressData = (GetDefaultDeliverAddressService.GetDefaultDeliverAddressData) responseParameter.getMtopBaseReturn().getData();
                // When the data or address is missing, onResult calls nothing on the view, neither
                // success nor failure.
                if (getDefaultDeliverAddressData != null && getDefaultDeliverAddressData.address != null) {
                    view.getDefaultDeliverAddressSuccess(getDefaultDeliverAddressData.address);
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                super.onSuccessData(responseParameter, returnObj);
                // This is the only path that calls getDefaultDeliverAddressFailed, passing the
                // response message after the base handling.
                view.getDefaultDeliverAddressFailed(responseParameter.getMsg());

            }
        });
    }
}
