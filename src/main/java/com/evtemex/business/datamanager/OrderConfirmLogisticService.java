/*
 * Sends the logistics-confirmation call: confirmLogistics passes whatever RequestParameter it
 * gets, usually an OrderConfirmLogisticRequest carrying one logisticsId, to
 * QueryUtils.sendMtopRequest with OrderConfirmLogisticData as the reply class, and the outcome
 * goes to the given callback.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;

public class OrderConfirmLogisticService {
    public void confirmLogistics(RequestParameter param, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_retail_confirmlogistics,
                param, callBack, OrderConfirmLogisticData.class);
    }

    public static class OrderConfirmLogisticRequest extends RequestParameter {

        public OrderConfirmLogisticRequest(long logisticsId) {
            this.logisticsId = logisticsId;
        }

        public long logisticsId;
    }

    public static class OrderConfirmLogisticData {
        public boolean success;
        public long logisticsId;
        public boolean confirmed;
        public String message;
    }
}
