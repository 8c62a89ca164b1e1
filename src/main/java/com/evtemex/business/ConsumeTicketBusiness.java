/*
 * Sends a ticket-consume request for one instanceId and routes the reply to
 * ConsumeTicketBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeConsumeTicketRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeConsumeTicketResponse;

public class ConsumeTicketBusiness extends MTopBusiness {

	public ConsumeTicketBusiness(Handler handler, Context context) {
        // The two flags passed to the base class are the reverse of the other business classes
        // here, which pass false, true.
        super(true, false, new ConsumeTicketBusinessListener(handler, context));
    }
	
	public void consumeTicket(long instanceId){
		MtopTaobaoXlifeConsumeTicketRequest request = new MtopTaobaoXlifeConsumeTicketRequest();
		request.instanceId = instanceId;
		request(request, MtopTaobaoXlifeConsumeTicketResponse.class);
	}
}
