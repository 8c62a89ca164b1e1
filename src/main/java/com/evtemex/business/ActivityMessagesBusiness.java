/*
 * Requests one page of activity messages from the remote service and passes the reply to a
 * MessagesBusinessListener, which reports to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ActivityMessagesBusiness extends MTopBusiness{
	public ActivityMessagesBusiness(Handler handler,Context context) {
		super(false,false,new MessagesBusinessListener(handler,context));
	}
	
	public void loadMessages(int paseSize,long lastId){
		MtopTaobaoTaojieActivityMessagesRequest atlasMessageRequest = new MtopTaobaoTaojieActivityMessagesRequest();
		// Both paging inputs go into the request unchanged, with no range check made here.
		atlasMessageRequest.pageSize = paseSize;
		atlasMessageRequest.lastId = lastId;
		request(atlasMessageRequest,MtopTaobaoTaojieMessagesResponse.class);
	}
}
