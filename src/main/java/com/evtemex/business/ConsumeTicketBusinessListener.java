/*
 * Turns a ticket-consume reply into one handler message. It sends 90088 with the
 * ConsumeTicketModel when the data carries one, 39312 with null for any other successful reply,
 * and 90089 with no object on error. mHandler is cleared after each send.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.ConsumeTicketModel;
import com.evtemex.business.mtop.MtopTaobaoXlifeConsumeTicketResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeConsumeTicketResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConsumeTicketBusinessListener extends MTopBusinessListener {

	public ConsumeTicketBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse mtopResponse, Object element) {
		Message msg = mHandler.obtainMessage(90089);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object element) {
		ConsumeTicketModel model = null;
		// Starts at 39312 and moves to 90088 only once a model is found, so the id and the model
		// object always agree.
		int msgId = 39312;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConsumeTicketResponse){
			MtopTaobaoXlifeConsumeTicketResponse response = (MtopTaobaoXlifeConsumeTicketResponse)baseOutDo;
			if (response.getData() != null){
				MtopTaobaoXlifeConsumeTicketResponseData data = response.getData();
				if (data.model != null){
					model = data.model;
					msgId = 90088;
				}
			}
		}
		Message msg = mHandler.obtainMessage(msgId, model);
        mHandler.sendMessage(msg);
        mHandler = null;		
	}
}
