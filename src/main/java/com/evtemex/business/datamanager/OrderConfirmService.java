/*
 * Sends the pay-confirmation call for an order: OrderConfirmRequest copies the eight fields of an
 * OrderConfirmPayParam, and confirmPay hands any RequestParameter to QueryUtils.sendMtopRequest
 * with OrderConfirmDetailData, which wraps a ConfirmPayInfo, as the reply class.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.ConfirmPayInfo;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.OrderConfirmPayParam;

public class OrderConfirmService {
    public void confirmPay(RequestParameter param, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_goods_confirmpay,
                param, callBack, OrderConfirmDetailData.class);
    }

    public static class OrderConfirmRequest extends RequestParameter {

        /**
         * Copies field by field, so later reassignments of param's fields do not reach this
         * request; a null param throws NullPointerException on the first read.
         */
        public OrderConfirmRequest(OrderConfirmPayParam param) {
            this.tradeNo = param.tradeNo;
            this.actPayFee = param.actPayFee;
            this.quans = param.quans;
            this.undiscountableFee = param.undiscountableFee;
            this.totalFee = param.totalFee;
            this.payChannel = param.payChannel;
            this.pickupTime = param.pickupTime;
            this.deliverAddress = param.deliverAddress;
        }

        public String tradeNo;
        public long actPayFee;
        public String quans;
        public long undiscountableFee;
        public long totalFee;
        public String payChannel;
        public String pickupTime;
        public String deliverAddress;
    }

    public static class OrderConfirmDetailData {
        public ConfirmPayInfo payInfo;
    }
}
