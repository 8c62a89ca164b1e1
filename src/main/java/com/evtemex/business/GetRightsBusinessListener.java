/*
 * Unwraps the rights reply to its RightsDetailInfo model and sorts the model's stores by their
 * natural order. It posts 90073 with the model, or 39312 with null when the type, data or model is
 * missing. On error it posts 90074 with the server's message text.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetRightsResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetRightsBusinessListener extends MTopBusinessListener
{

	public GetRightsBusinessListener(Handler handler, Context context)
	{
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj)
	{
		// Stays null when the response has no message text, so the 90074 receiver may get a null
		// obj.
		String errorDes = null;
		if (response.getRetMsg() != null)
		{
			errorDes = response.getRetMsg();
		}
		Message message = mHandler.obtainMessage(90074, errorDes);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj)
	{
		MtopTaobaoXlifeGetRightsResponseData resultData = null;
		RightsDetailInfo uploadResult = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetRightsResponse)
		{
			MtopTaobaoXlifeGetRightsResponse realresp = (MtopTaobaoXlifeGetRightsResponse) baseOutDo;
			if (realresp.getData() != null)
			{
				resultData = realresp.getData();
				if (resultData.model != null)
				{
					uploadResult = resultData.model;
					if (uploadResult.stores != null && uploadResult.stores.size() > 0)
					{
						// Sorts the list in place inside the model, so the Handler receives stores
						// already ordered by their compareTo. The element type must be Comparable
						// for this call.
						Collections.sort(uploadResult.stores);
					}
				}
			}
		}
		final int idMessage;
		if (uploadResult != null)
		{
			idMessage = 90073;
		}
		else
		{
			idMessage = 39312;
		}
		Message message = mHandler.obtainMessage(idMessage, uploadResult);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}
