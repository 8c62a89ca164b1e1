/*
 * Cancels one queue order by its id and reports the reply through CancelQueueBusinessListener to
 * the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class CancelQueueBusiness extends MTopBusiness {
	public void cancelQueue(String queueOrderId) {
		MtopTaobaoTaojieQueueCancelQueueRequest cancelQueueRequest = new MtopTaobaoTaojieQueueCancelQueueRequest();
		cancelQueueRequest.queueOrderId = queueOrderId;
		request(cancelQueueRequest, MtopTaobaoTaojieQueueCancelQueueResponse.class);
	}
	public CancelQueueBusiness(Handler handler,Context context) {
		super(false,true,new CancelQueueBusinessListener(handler,context));
	}
}
