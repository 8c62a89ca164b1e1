/*
 * Queries the trace of one logistics record. The instance method sends the request it is given,
 * such as a LogisticsInfoDetailRequest built from a logisticsId, and reads the reply as
 * LogisticsInfoDetailData.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.LogisticsTrace;

public class LogisticsInfoDetailService {
    public void getLogisticsInfoDetail(RequestParameter logisticsInfoDetailRequest, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_query_logisticstrade, logisticsInfoDetailRequest, callBack, LogisticsInfoDetailData.class);
    }

    //request
    public static class LogisticsInfoDetailRequest extends RequestParameter {
        public long logisticsId;

        public LogisticsInfoDetailRequest(long logisticsId) {
            this.logisticsId = logisticsId;
        }
    }

    //response
    public static class LogisticsInfoDetailData {
        /**
         * The reply carries its own failed flag and message beside the trace, so a reply that
         * reaches the CallBack can still report a failure.
         */
        public boolean failed;
        public String message;
        public LogisticsTrace trace;
        public long logisticsId;
    }
}
