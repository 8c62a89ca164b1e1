/*
 * Creates an order directly for one item. createOrder copies store, item, SKU, quantity, receipt
 * way and selected delivery address into CreateOrderRequest and sends it through
 * QueryUtils.sendMtopRequest, reading the reply as CreateOrderResponse. Its model reports the
 * trade number, user id, a prompt text and whether the order already existed.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AnniversaryCreateOrderService {
	/**
	 * The constructor takes the same parameter order as this method, and because four ids share
	 * the type Long, swapping two of them still compiles.
	 */
	public static void createOrder(Long storeId, Long itemId, Long skuId, int quantity, Integer receiptWay, Long selectedDeliverAddrId, CallBack callBack) {
	    CreateOrderRequest request = new CreateOrderRequest(storeId, itemId, skuId, quantity, receiptWay, selectedDeliverAddrId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_goods_directcreateorder, request, callBack, CreateOrderResponse.class);
    }

    //request
    public static class CreateOrderRequest extends RequestParameter {
        public Long itemId;
        public int quantity;
        /**
         * receiptWay is a boxed Integer and selectedDeliverAddrId a boxed Long, so the caller may
         * leave either null.
         */
        public Integer receiptWay;
        public Long skuId;
        public Long storeId;
        public Long selectedDeliverAddrId;

        public CreateOrderRequest(Long storeId, Long itemId, Long skuId, int quantity, Integer receiptWay, Long selectedDeliverAddrId) {
            this.itemId = itemId;
            this.quantity = quantity;
            this.receiptWay = receiptWay;
            this.skuId = skuId;
            this.storeId = storeId;
            this.selectedDeliverAddrId = selectedDeliverAddrId;
        }
    }

    //response
    public static class CreateOrderResponse implements Keep, Serializable {
        public CreateOrderResponseData model;
    }

    public static class CreateOrderResponseData implements Keep, Serializable {
        public boolean alreadyExists;
        public String promptInfo; 
        public String tradeNo;
        public String userId;
    }
}
