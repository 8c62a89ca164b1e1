/*
 * Requests one page of store messages, sized by pageSize and continued from lastId, and reuses
 * MessagesBusinessListener, so the reply is read as MtopTaobaoTaojieMessagesResponse.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class StoreMessagesBusiness extends MTopBusiness {

	public void loadMessages(int pageSize, long lastId) {
		MtopTaobaoTaojieStoreMessagesRequest request = new MtopTaobaoTaojieStoreMessagesRequest();
		request.pageSize = pageSize;
		request.lastId = lastId;
		request(request, MtopTaobaoTaojieMessagesResponse.class);
	}

	public StoreMessagesBusiness(Handler handler, Context context) {
		super(false, false, new MessagesBusinessListener(handler, context));
	}
}
