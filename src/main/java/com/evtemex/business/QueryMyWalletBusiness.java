/*
 * Sends the show-my-wallet request with no fields set, using MTopBusiness flags false and true.
 * QueryMyWalletBusinessListener posts the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.ComTaobaoXlifeShowMyWalletRequest;
import com.evtemex.business.mtop.ComTaobaoXlifeShowMyWalletResponse;

public class QueryMyWalletBusiness extends MTopBusiness {

    public QueryMyWalletBusiness(Handler mHandler,Context context) {
        super(false, true,new QueryMyWalletBusinessListener(mHandler,context));
    }

    public void cancelRemote(){
        ComTaobaoXlifeShowMyWalletRequest request = new ComTaobaoXlifeShowMyWalletRequest();
        request(request, ComTaobaoXlifeShowMyWalletResponse.class);
    }
}
