/*
 * Confirms payment by sending the OrderConfirmPayParam itself as the request object, with
 * ConfirmPayResponse named as the reply type so the CallBack can read the returned payInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.ConfirmPayInfo;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.OrderConfirmPayParam;

public class AnniConfirmPayService {
    public static void confirmPay(final OrderConfirmPayParam orderConfirmPayParam, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_goods_confirmpay, orderConfirmPayParam, callBack, ConfirmPayResponse.class);
    }

    //response
    public static class ConfirmPayResponse {
        public ConfirmPayInfo payInfo;
    }

}
