/*
 * Adds an item to the shopping cart through QueryUtils.sendMtopRequest. The static entry point
 * packs store, item, SKU and quantity into AddItemToCartRequest and names AddItemToCartResponse as
 * the reply type, whose model carries the resulting itemCount for the CallBack.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AnniAddItemToCartService {
    public static void addItemToCart(Long storeId, Long itemId, Long skuId, int quantity, CallBack callBack) {
        AddItemToCartRequest request = new AddItemToCartRequest(storeId, itemId, skuId, quantity);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_addItem2Shoppingcart, request, callBack, AddItemToCartResponse.class);
    }

    //request
    public static class AddItemToCartRequest extends RequestParameter {
        /**
         * The ids are boxed Longs and may be null, while quantity is a primitive int and always
         * holds a value.
         */
        public Long itemId;
        public int quantity;
        public Long skuId;
        public Long storeId;
        public AddItemToCartRequest(Long storeId, Long itemId, Long skuId, int quantity) {
            this.storeId = storeId;
            this.itemId = itemId;
            this.skuId = skuId;
            this.quantity = quantity;
        }
    }

	//response
    public static class AddItemToCartResponse implements Keep, Serializable{
    	public AddItemToCartResponseData model;
    }
    
    public static class AddItemToCartResponseData implements Keep, Serializable{
    	public int itemCount; 
    }
}
