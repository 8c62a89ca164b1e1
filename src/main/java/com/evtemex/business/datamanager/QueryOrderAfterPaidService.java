/*
 * Queries an order after payment: QueryOrderAfterPaidRequest carries tradeNo and a queryCount, and
 * queryOrderAfterPaid forwards any RequestParameter to QueryUtils.sendMtopRequest with
 * QueryOrderAfterPaidData, which wraps a QueryOrderAfterPaidInfo, as the reply class.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;

public class QueryOrderAfterPaidService {

    public void queryOrderAfterPaid(RequestParameter param, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_queryorderafterpaid,
                param, callBack, QueryOrderAfterPaidData.class);
    }

    public static class QueryOrderAfterPaidRequest extends RequestParameter {

        /**
         * queryCount is an int stored as given; nothing here limits or increments it.
         */
        public QueryOrderAfterPaidRequest(String tradeNo, int queryCount) {
            this.tradeNo = tradeNo;
            this.queryCount = queryCount;
        }

        public String tradeNo;
        public int queryCount;
    }

    public static class QueryOrderAfterPaidData {
        public QueryOrderAfterPaidInfo orderAfterPaidInfo;
    }
}
