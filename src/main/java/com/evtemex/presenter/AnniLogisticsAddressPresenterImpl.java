/*
 * showProgress runs before the request and every callback dismisses it. onResult hands the
 * response model, or null, to queryDeliverAddressSuccess; onSuccessData reports the response
 * message through queryDeliverAddressFailed; onTimeout leaves the rest to the base CallBack.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.QueryDeliverAddressService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

/**
 * Queries the delivery addresses through QueryDeliverAddressService and reports them to the view,
 * which it holds weakly; with the view gone no request is sent.
 */
public class AnniLogisticsAddressPresenterImpl implements AnniLogisticsAddressPresenter {
    private WeakReference<AnniLogisticsAddressView> viewRef;

    public AnniLogisticsAddressPresenterImpl(AnniLogisticsAddressView view) {
        viewRef = new WeakReference<AnniLogisticsAddressView>(view);
        view.setPresenter(this);
    }

    @Override
    public void queryDeliverAddress() {
        // Taken once here; the callbacks use this strong local, so the view stays reachable until
        // the answer arrives.
        final AnniLogisticsAddressView view = viewRef.get();
        if (view != null) {
            view.showProgress();
            QueryDeliverAddressService.queryDeliverAddress(new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    // A response with no data gives the view a null list instead of failing.
                    QueryDeliverAddressService.QueryDeliverAddressResponse response = (QueryDeliverAddressService.QueryDeliverAddressResponse) responseParameter.getMtopBaseReturn().getData();
                    view.queryDeliverAddressSuccess(response != null ? response.model : null);
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    super.onTimeout(responseParameter);
                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    view.dismissProgress();
                    // With no response parameter, progress is dismissed but no failure is
                    // reported.
                    if (responseParameter != null) {
                        view.queryDeliverAddressFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }
}
