/*
 * Requests the current wallet information. cancelRemote builds an empty wallet-current request and
 * sends it through the inherited request method, and GetMyWalletCurrentBusinessListener, bound in
 * the constructor, posts the result to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponse;

public class GetMyWalletCurrentBusiness extends MTopBusiness {
    
    public GetMyWalletCurrentBusiness(Handler handler, Context context) {
        super(true, false,
                new GetMyWalletCurrentBusinessListener(handler, context));
    }
    public void cancelRemote() {
    	
		MtopTaobaoXlifeGetMyWalletCurrentRequest request=new MtopTaobaoXlifeGetMyWalletCurrentRequest();
		request(request, MtopTaobaoXlifeGetMyWalletCurrentResponse.class);
    }
 
	
}
