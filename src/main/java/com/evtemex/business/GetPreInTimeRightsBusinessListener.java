/*
 * Reduces the PreInTime-rights reply to its IntimeRightModel and posts it to the Handler. It sends
 * 90100 with the model when one arrives and 39312 with null otherwise. When the request errors it
 * sends 90101 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.IntimeRightModel;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponse;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetPreInTimeRightsBusinessListener extends MTopBusinessListener
{

	public GetPreInTimeRightsBusinessListener(Handler handler, Context context)
	{
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj)
	{
		Message message = mHandler.obtainMessage(90101);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj)
	{
		MtopTaobaoTaojieGetPreInTimeRightsResponseData resultData = null;
		// Stays null unless the reply has the expected type, non-null data and a non-null model.
		// Only this value decides the message id.
		IntimeRightModel datamodel = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetPreInTimeRightsResponse)
		{
			MtopTaobaoTaojieGetPreInTimeRightsResponse realresp = (MtopTaobaoTaojieGetPreInTimeRightsResponse) baseOutDo;
			if (realresp.getData() != null)
			{
				resultData = realresp.getData();
				if (resultData.model != null)
				{
					datamodel = resultData.model;
				}
			}
		}
		final int idMessage;
		if (datamodel != null)
		{
			idMessage = 90100;
		}
		else
		{
			idMessage = 39312;
		}
		// Receivers get the model itself, not the wrapping response data.
		Message message = mHandler.obtainMessage(idMessage, datamodel);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}
