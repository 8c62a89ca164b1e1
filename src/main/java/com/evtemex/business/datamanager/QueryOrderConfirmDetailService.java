/*
 * Fetches an order that waits for confirmation: QueryOrderConfirmDetailRequest carries only
 * tradeNo, and queryOrderConfirmDetail forwards any RequestParameter to QueryUtils.sendMtopRequest
 * with QueryOrderConfirmDetailData, which wraps an OrderDetailInfo, as the reply class.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.OrderDetailInfo;

public class QueryOrderConfirmDetailService {

    /**
     * Takes the base type RequestParameter, so a request of another subclass is accepted without a
     * compile error.
     */
    public void queryOrderConfirmDetail(RequestParameter param, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getWait4ConfirmRetailOrder,
                param, callBack, QueryOrderConfirmDetailData.class);
    }

    public static class QueryOrderConfirmDetailRequest extends RequestParameter {

        public QueryOrderConfirmDetailRequest(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String tradeNo;
    }

    public static class QueryOrderConfirmDetailData {
        public OrderDetailInfo orderDetail;
    }
}
