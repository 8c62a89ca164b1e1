/*
 * Extracts the ReceiveModelInfo from a rights-receive response and posts it to the handler. It
 * sends 90085 when the model is present, and 39312 when the response, its data or its model is
 * missing. The error callback sends 90086 with no payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.ReceiveModelInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeReceiveResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeReceiveResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RightsReceiveBusinessListener extends MTopBusinessListener
{
	public RightsReceiveBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onError(MtopResponse response, Object requestContext)
	{

		Message msg = this.mHandler.obtainMessage(90086);
		this.mHandler.sendMessage(msg);
		mHandler = null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext)
	{
		MtopTaobaoXlifeReceiveResponseData data = null;
		ReceiveModelInfo model = null;

		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeReceiveResponse)
		{
			MtopTaobaoXlifeReceiveResponse res = (MtopTaobaoXlifeReceiveResponse) baseOutDo;
			if (res.getData() != null)
			{
				data = res.getData();
				// Only the model is forwarded, not the wrapping data, and the event below depends
				// solely on whether the model was found.
				if (data != null && data.model != null)
				{
					model = data.model;
				}
			}
		}

		int event;

		if (model != null)
		{
			event = 90085;
		} else
		{
			event = 39312;
		}

		// obj is the model itself, or null when the event is 39312.
		Message msg = this.mHandler.obtainMessage(event, model);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
	}
}
