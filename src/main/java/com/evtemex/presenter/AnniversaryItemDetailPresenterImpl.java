/*
 * Connects an item-detail view to five remote services: item detail, item description, add to
 * cart, create order and appointment query. Each public method reads the view from a weak
 * reference, shows progress and starts a service call with an anonymous CallBack. The callback
 * unpacks the payload from getMtopBaseReturn().getData() and calls either the view's success
 * method or its failed method. In every method, onSuccessData reports failure with the parameter's
 * message. addItemToCart reads the weak reference again inside each handler, while the other
 * methods capture the view they read at call time.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.AnniAddItemToCartService;
import com.evtemex.business.datamanager.AnniversaryCreateOrderService;
import com.evtemex.business.datamanager.AnniversaryGetItemDescService;
import com.evtemex.business.datamanager.AnniversaryGetItemDetailService;
import com.evtemex.business.datamanager.QueryTDAppointmentsService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.AppointmentDay;
import com.evtemex.business.datatype.GetItemDetailResponseData;

import java.lang.ref.WeakReference;

public class AnniversaryItemDetailPresenterImpl implements AnniversaryItemDetailPresenter {
    /**
     * Held weakly, so the presenter does not by itself keep the view alive. Each request reads it
     * once and does nothing when it is already gone.
     */
    private WeakReference<AnniversaryItemDetailView> viewRef;

    /**
     * The view must be non-null because setPresenter is called on it directly; this call links the
     * view and the presenter in both directions.
     */
    public AnniversaryItemDetailPresenterImpl(AnniversaryItemDetailView view) {

        viewRef = new WeakReference<AnniversaryItemDetailView>(view);

        view.setPresenter(this);

    }


    @Override
    public void getMJItemDetail(Long itemId) {
        // Read once and captured by the callbacks below, so a late response still sends its
        // progress and result calls to this same instance.
        final AnniversaryItemDetailView view = viewRef.get();
        if (view != null) {

            view.showProgress();
            AnniversaryGetItemDetailService.getItemDetail(itemId, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    // The payload is cast to this service's response type. Success needs both the
                    // response and its data field to be non-null; otherwise the parameter's
                    // message is reported as the failure.
                    AnniversaryGetItemDetailService.GetItemDetailResponse getItemDetailResponse = (AnniversaryGetItemDetailService.GetItemDetailResponse) responseParameter.getMtopBaseReturn().getData();
                    if (getItemDetailResponse != null && getItemDetailResponse.data != null) {
                        GetItemDetailResponseData data = getItemDetailResponse.data;
                        view.getMJItemDetailSuccess(data);
                    } else {
                        view.getMJItemDetailFailed(responseParameter.getMsg());
                    }


                }


                @Override
                public void onTimeout(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    // Progress is dismissed in every case, but a failure is reported only when the
                    // timeout came with a response parameter.
                    if (responseParameter != null) {

                        view.getMJItemDetailFailed(responseParameter.getMsg());
                    }

                }
                // This handler reports a failure with the parameter's message rather than a
                // success, so item detail is delivered only through onResult.
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {

                    view.dismissProgress();
                    if (responseParameter != null) {

                        view.getMJItemDetailFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void getMJItemDesc(Long itemId) {

        final AnniversaryItemDetailView view = viewRef.get();
        if (view != null) {
            view.showProgress();
            AnniversaryGetItemDescService.getItemDesc(itemId, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    AnniversaryGetItemDescService.GetItemDescResponse getItemDescResponse = (AnniversaryGetItemDescService.GetItemDescResponse) responseParameter.getMtopBaseReturn().getData();
                    // Success depends on the failed flag, not on a null check of data, so the
                    // description string is passed on as received.
                    if (getItemDescResponse != null && !getItemDescResponse.failed) {
                        String desc = getItemDescResponse.data;
                        view.getMJItemDescSuccess(desc);
                    } else {
                        view.getMJItemDescFailed(responseParameter.getMsg());
                    }

                }


                @Override
                public void onTimeout(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    // Unlike getMJItemDetail, this override only dismisses progress and then
                    // defers to the base CallBack; it calls no view failure method itself.
                    super.onTimeout(responseParameter);
                }
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {

                    view.dismissProgress();
                    if (responseParameter != null) {

                        view.getMJItemDescFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void addItemToCart(Long itemId, Long shopId, Long skuId, int count) {

        final AnniversaryItemDetailView view =     viewRef.get();
        // Returns before progress is shown when the view is gone, so no request is sent.
        if (view == null) return;
        view.showProgress();
        AnniAddItemToCartService.addItemToCart(itemId, shopId, skuId, count, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                // The view is read from the weak reference inside the callback, so a
                // collected view receives no result.
                AnniversaryItemDetailView view = viewRef.get();
                if (view != null) {
                    view.dismissProgress();
                }

                // The response is cast even when the view has been collected, and the result is
                // then dropped. On success the model's itemCount goes to the view.
                AnniAddItemToCartService.AddItemToCartResponse addItemToCartResponse = (AnniAddItemToCartService.AddItemToCartResponse) responseParameter.getMtopBaseReturn().getData();

                if (view != null) {
                    if (addItemToCartResponse != null && addItemToCartResponse.model != null) {
                        view.addItemToCartSuccess(addItemToCartResponse.model.itemCount);
                    } else {
                        view.addItemToCartFailed(responseParameter.getMsg());
                    }
                }

            }


            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                AnniversaryItemDetailView view = viewRef.get();
                if (view != null) {
                    view.dismissProgress();
                }

                super.onTimeout(responseParameter);
            }
            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                AnniversaryItemDetailView view = viewRef.get();
                if (view != null) {
                    view.dismissProgress();
                }
                // Nothing is reported if either the view has been collected or the parameter is
                // null.
                if (view != null && responseParameter != null) {

                    view.addItemToCartFailed(responseParameter.getMsg());
                }
            }
        });


    }

    @Override
    public void createOrder(Long itemId, Long shopId, Long skuId, int count, Integer orderIdentify, Long mallId) {

        final AnniversaryItemDetailView view =     viewRef.get();
        if (view != null) {
            view.showProgress();
            // All six arguments are passed straight to the service; on success the response's
            // model object goes to createOrderSuccess.
            AnniversaryCreateOrderService.createOrder(itemId, shopId, skuId, count, orderIdentify, mallId, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    AnniversaryCreateOrderService.CreateOrderResponse createOrderResponse = (AnniversaryCreateOrderService.CreateOrderResponse) responseParameter.getMtopBaseReturn().getData();
                    if (createOrderResponse != null && createOrderResponse.model != null) {
                        AnniversaryCreateOrderService.CreateOrderResponseData data = createOrderResponse.model;
                        view.createOrderSuccess(data);
                    } else {
                        view.createOrderFailed(responseParameter.getMsg());
                    }
                }


                @Override
                public void onTimeout(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    super.onTimeout(responseParameter);
                }
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    view.dismissProgress();
                    if (responseParameter != null) {

                        view.createOrderFailed(responseParameter.getMsg());
                    }
                }
            });
        }


    }

    @Override
    public void querytdappointments(Long itemId, int page, String dateType, String time) {
        final AnniversaryItemDetailView view = viewRef.get();
        if (view != null) {

            view.showProgress();
            // Only itemId, page and dateType go to the service. The callback keeps time and hands
            // it back as the title argument of querytdappointmentsSuccess.
            QueryTDAppointmentsService.queryTDAppointments(itemId,page,dateType, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    QueryTDAppointmentsService.QueryTDAppointmentsResponse queryTDAppointmentsResponse = (QueryTDAppointmentsService.QueryTDAppointmentsResponse) responseParameter.getMtopBaseReturn().getData();
                    if (queryTDAppointmentsResponse != null && queryTDAppointmentsResponse.model != null) {
                        AppointmentDay data = queryTDAppointmentsResponse.model;
                        view.querytdappointmentsSuccess(data,time);
                    } else {
                        view.querytdappointmentsFailed(responseParameter.getMsg());
                    }
                }


                @Override
                public void onTimeout(ResponseParameter responseParameter) {

                    view.dismissProgress();
                    super.onTimeout(responseParameter);
                }
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    view.dismissProgress();
                    if (responseParameter != null) {

                        view.querytdappointmentsFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }
}
