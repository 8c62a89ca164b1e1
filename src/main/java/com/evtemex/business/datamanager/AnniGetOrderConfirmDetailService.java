/*
 * Looks up an order awaiting confirmation by its trade number. getOrderConfirmDetail wraps tradeNo
 * in GetOrderConfirmDetailRequest, sends it via QueryUtils.sendMtopRequest and names
 * GetOrderConfirmDetailResponse as the reply type, whose orderDetail the CallBack reads.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.OrderDetailInfo;

public class AnniGetOrderConfirmDetailService {

    public static void getOrderConfirmDetail(String tradeNo, CallBack callBack) {
        GetOrderConfirmDetailRequest orderConfirmDetailRequest = new GetOrderConfirmDetailRequest(tradeNo);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_goods_querywait4confirmorder, orderConfirmDetailRequest, callBack, GetOrderConfirmDetailResponse.class);
    }

    //request
    public static class GetOrderConfirmDetailRequest extends RequestParameter {
        public String tradeNo;

        public GetOrderConfirmDetailRequest(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    //response
    public static class GetOrderConfirmDetailResponse {
        public OrderDetailInfo orderDetail;
    }
}
