/*
 * Requests one page of wallet history. fetchWalletHistory sets the page number on an otherwise
 * empty request, and the listener created in the constructor posts the parsed page to the caller's
 * Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponse;

public class GetMyWalletHistoryBusiness extends MTopBusiness {
    
    public GetMyWalletHistoryBusiness(Handler handler, Context context) {
        super(true, false,
                new GetMyWalletHistoryBusinessListener(handler, context));
    }
    
    /**
     * Each page needs its own call. No paging state is kept here, so the caller must track pageNo.
     */
    public void fetchWalletHistory(int pageNo) {
    	
		MtopTaobaoXlifeGetMyWalletHistoryRequest request=new MtopTaobaoXlifeGetMyWalletHistoryRequest();
		request.pageNo = pageNo;
		request(request, MtopTaobaoXlifeGetMyWalletHistoryResponse.class);
    }
 
	
}
