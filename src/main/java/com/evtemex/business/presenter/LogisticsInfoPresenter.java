/*
 * Fetches the logistics trace of an order and reports it to a view. The constructor registers the
 * presenter with its view through setPresenter. queryLogistics creates the detail service on its
 * first call and reuses it afterwards. It builds a request from the order id and passes an
 * anonymous CallBack. onResult sends the trace on success or the response message on failure,
 * onSuccessData always reports failure, and onTimeout only defers to the base class.
 */
package com.evtemex.business.presenter;

import com.evtemex.business.datamanager.LogisticsInfoDetailService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

public class LogisticsInfoPresenter implements LogisticsInfoPresenterContract.Presenter {

    LogisticsInfoPresenterContract.View view;

    /**
     * Null until the first queryLogistics call creates it.
     */
    LogisticsInfoDetailService logisticsInfoService;

    /**
     * The view must not be null, because setPresenter is called on it at once.
     */
    public LogisticsInfoPresenter(LogisticsInfoPresenterContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void queryLogistics(long orderId) {
        if(logisticsInfoService == null){
            logisticsInfoService = new LogisticsInfoDetailService();
        }
        LogisticsInfoDetailService.LogisticsInfoDetailRequest logisticsInfoDetailRequest = new LogisticsInfoDetailService.LogisticsInfoDetailRequest(orderId);
        logisticsInfoService.getLogisticsInfoDetail(logisticsInfoDetailRequest, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                LogisticsInfoDetailService.LogisticsInfoDetailData logisticsInfoDetailData = (LogisticsInfoDetailService.LogisticsInfoDetailData) responseParameter.getMtopBaseReturn().getData();
                // Three cases count as failure: no data object, a set failed flag, or a null
                // trace. In each case the view gets the response message.
                if (logisticsInfoDetailData == null || logisticsInfoDetailData.failed || logisticsInfoDetailData.trace == null)
                    view.queryLogisticsFailed(responseParameter.getMsg());
                else {
                    view.queryLogisticsSuccess(logisticsInfoDetailData.trace);
                }
            }

            @Override
            public void onTimeout(ResponseParameter responseParameter) {
                // Adds nothing to the base timeout handling, so the view is not told here.
                super.onTimeout(responseParameter);

            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn returnObj) {
                super.onSuccessData(responseParameter, returnObj);
                // Runs the base handling first, then reports failure with the response message.
                view.queryLogisticsFailed(responseParameter.getMsg());

            }
        });
    }
}
