/*
 * Sends a read-message request for one message_id through MTopBusiness.
 * ReadMessageBusinessListener reports the outcome.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ReadMessageBusiness extends MTopBusiness{

	public ReadMessageBusiness(Handler handler, Context context) {
		super( false, true,new ReadMessageBusinessListener(handler, context));
	}

	public void readMessage(long message_id)
	{
	    MtopTaobaoTaojieReadMessageRequest request = new MtopTaobaoTaojieReadMessageRequest();
	    request.message_id = message_id;
	    request(request, MtopTaobaoTaojieReadMessageResponse.class);
	}
}
