/*
 * Queries refund details for one trade: QueryRefundDetailRequest carries only tradeNo, and
 * queryRefund forwards any RequestParameter to QueryUtils.sendMtopRequest, naming
 * QueryRefundDetailData (success flag, message, refundId and a QueryRefundDataInfo) as the reply
 * class for the callback.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.QueryRefundDataInfo;

public class OrderRefundDetailService {

    public void queryRefund(RequestParameter param, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_retail_queryRefund,
                param, callBack, QueryRefundDetailData.class);
    }

    public static class QueryRefundDetailRequest extends RequestParameter {

        public QueryRefundDetailRequest(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String tradeNo;
    }

    public static class QueryRefundDetailData {
        public boolean success;
        public String message;
        public long refundId;
        public QueryRefundDataInfo refundInfo;
    }
}
