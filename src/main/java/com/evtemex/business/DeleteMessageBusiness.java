/*
 * Asks the server to delete one message for a user by numeric user and message ids; the bound
 * DeleteMessageBusinessListener reports the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class DeleteMessageBusiness extends MTopBusiness{
	public DeleteMessageBusiness(Handler handler, Context context) {
		super(false, true, new DeleteMessageBusinessListener(handler, context));
	}
	
	public void deleteMessage(long user_id, long message_id) {
		MtopTaobaoTaojieDeleteMessageRequest rquest = new MtopTaobaoTaojieDeleteMessageRequest();
		rquest.user_id = user_id;
		rquest.message_id = message_id;
		request(rquest, MtopTaobaoTaojieDeleteMessageResponse.class);
	}
}
