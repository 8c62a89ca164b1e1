/*
 * cancelRemote sends a delete-all request with no parameters, and DeleteAllMessageListener reports
 * the reply to the given handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class DeleteAllMessageBusiness extends MTopBusiness {

	public DeleteAllMessageBusiness(Handler handler, Context context) {
		super(false, true, new DeleteAllMessageListener(handler, context));
	}

	public void cancelRemote(){
		MtopTaobaoTaojieFreshDeleteAllRequest request = new MtopTaobaoTaojieFreshDeleteAllRequest();
		
		request(request, MtopTaobaoTaojieFreshDeleteAllResponse.class);
	}
	
}
