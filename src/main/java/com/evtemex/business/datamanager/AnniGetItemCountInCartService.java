/*
 * Fetches how many items are in the shopping cart. A request with no fields of its own is sent
 * through QueryUtils.sendMtopRequest, and the reply is read as GetItemCountInCartResponse, whose
 * model holds itemCount.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AnniGetItemCountInCartService {
    public static void getItemCountInCart(CallBack callBack) {
        GetItemCountInCartRequest request = new GetItemCountInCartRequest();
        // The request adds nothing to RequestParameter, so only the Api name sets this call apart.
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_countShoppingCartItems, request, callBack, GetItemCountInCartResponse.class);
    }

    //request
	public static class GetItemCountInCartRequest 
		extends RequestParameter {
    }

	//response
    public static class GetItemCountInCartResponse implements Keep, Serializable{
    	
    	public GetItemCountInCartResponseData model;
    }
    
    public static class GetItemCountInCartResponseData implements Keep, Serializable{
    	public int itemCount; 
    }
}
