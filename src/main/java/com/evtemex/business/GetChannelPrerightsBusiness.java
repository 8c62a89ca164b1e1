/*
 * Sends a channel prerights query for a mall and channel, and the
 * GetChannelPrerightsBusinessListener bound here delivers the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopGetChannelPrerightsRequest;
import com.evtemex.business.mtop.MtopGetChannelPrerightsResponse;

public class GetChannelPrerightsBusiness extends MTopBusiness {
	public GetChannelPrerightsBusiness(Handler handler, Context context) {
		super(true, false, new GetChannelPrerightsBusinessListener(handler, context));
	}
	
	public void requestChannelPrerights(long mallId, String channel) {
		MtopGetChannelPrerightsRequest request = new MtopGetChannelPrerightsRequest();
		// Both values go into the request unchanged, and a null channel is not checked here.
		request.mallId = mallId;
		request.channel = channel;
		request(request, MtopGetChannelPrerightsResponse.class);
	}
}
