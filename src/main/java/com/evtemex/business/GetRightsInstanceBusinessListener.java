/*
 * Unwraps a single rights instance reply to its RightsDetailInfo model and sorts its stores. It
 * posts 90076 with the model, or 39312 with null when the type, data or model is missing. On error
 * it posts 90077 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetInstanceResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetRightsInstanceBusinessListener extends MTopBusinessListener
{

	public GetRightsInstanceBusinessListener(Handler handler, Context context)
	{
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj)
	{
		// No error text is attached to this message, so receivers get a null obj.
		Message message = mHandler.obtainMessage(90077);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj)
	{
		MtopTaobaoXlifeGetInstanceResponseData resultData = null;
		RightsDetailInfo uploadResult = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetInstanceResponse)
		{
			MtopTaobaoXlifeGetInstanceResponse realresp = (MtopTaobaoXlifeGetInstanceResponse) baseOutDo;
			if (realresp.getData() != null)
			{
				resultData = realresp.getData();
				if (resultData.model != null)
				{
					uploadResult = resultData.model;
					if (uploadResult.stores != null && uploadResult.stores.size() > 0)
					{
						// Sorting happens before the message is built, so receivers see the stores
						// in compareTo order. Null or empty lists are left as they are.
						Collections.sort(uploadResult.stores);
					}
				}
			}
		}
		final int idMessage;
		if (uploadResult != null)
		{
			idMessage = 90076;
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
