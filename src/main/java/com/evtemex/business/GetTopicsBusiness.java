/*
 * Requests the topics for a mall through MTopBusiness. GetTopicsBusinessListener handles the reply
 * and notifies the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetTopicsBusiness extends MTopBusiness {

	public GetTopicsBusiness(Handler handler, Context context) {
		super(true, false, new GetTopicsBusinessListener(handler, context));
	}

	public void queryTopics(long mallId) {
		MtopTaobaoTaojieGetTopicsRequest request = new MtopTaobaoTaojieGetTopicsRequest();
		request.mallId = mallId;
		request(request, MtopTaobaoTaojieGetTopicsResponse.class);
	}

}
