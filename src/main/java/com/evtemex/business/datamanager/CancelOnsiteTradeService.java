/*
 * Cancels an on-site trade. The instance method sends whatever RequestParameter it is given, such
 * as a CancelOnsiteTradeRequest built from a trade number, and reads the reply as
 * CancelOnsiteTradeData holding the trade.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.CancelOnsiteTrade;

public class CancelOnsiteTradeService {
    public void cancelOnsiteTrade(RequestParameter cancelOnsiteTradeRequest, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_cancel_onsitetrade, cancelOnsiteTradeRequest, callBack, CancelOnsiteTradeData.class);
    }

    //request
    public static class CancelOnsiteTradeRequest extends RequestParameter {
        public String tradeNo;

        public CancelOnsiteTradeRequest(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    //response
    public static class CancelOnsiteTradeData {
        public CancelOnsiteTrade trade;
    }
}
