/*
 * Sends a channel rights query keyed by mall id and channel, and GetChannelRightsBusinessListener
 * forwards the reply to the handler passed here.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopGetChannelRightsRequest;
import com.evtemex.business.mtop.MtopGetChannelRightsResponse;

public class GetChannelRightsBusiness extends MTopBusiness {
	public GetChannelRightsBusiness(Handler handler, Context context) {
		super(true, false, new GetChannelRightsBusinessListener(handler, context));
	}
	
	public void requestChannelRights(long mallId, String channel) {
		MtopGetChannelRightsRequest request = new MtopGetChannelRightsRequest();
		request.mallId = mallId;
		request.channel = channel;
		// The listener accepts only a reply of this same response class, so the two must match.
		request(request, MtopGetChannelRightsResponse.class);
	}
}
