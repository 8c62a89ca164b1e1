/*
 * Copies the fee amounts, trade number, coupons and pay channel from a ConfirmPayParam into a
 * pay-confirmation request and sends it. ConfirmPayBusinessListener handles the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.ConfirmPayParam;

public class ConfirmPayBusiness extends MTopBusiness {

    public ConfirmPayBusiness(Handler handler, Context context) {
        super(false, true, new ConfirmPayBusinessListener(handler, context));
    }

    /**
     * param must be non-null, since each field is read from it without a check.
     */
    public void confirmPay(ConfirmPayParam param) {
        MtopTaobaoXlifeConfirmPayRequest request = new MtopTaobaoXlifeConfirmPayRequest();
        request.totalFee = param.totalFee;
        request.undiscountableFee = param.undiscountableFee;
        request.tradeNo = param.tradeNo;
        request.actPayFee = param.actPayFee;
        request.quans = param.quans;
        request.payChannel = param.payChannel;
        request(request, MtopTaobaoXlifeConfirmPayResponse.class);
    }
}
