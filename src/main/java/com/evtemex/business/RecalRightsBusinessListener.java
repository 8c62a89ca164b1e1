/*
 * Turns the result of a rights recalculation request into one Android Handler message for the
 * screen that started it. onError forwards the server's return message text under code 80108.
 * onSuccess unwraps the response data and sends 80110 when a model is present, and 80109
 * otherwise, together with whatever data was found. Both paths then clear the handler, so each
 * instance reports one result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 权益重算的listener
 */
public class RecalRightsBusinessListener extends MTopBusinessListener
{
	public RecalRightsBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext ) 
	{
        String errorMsg = new String();
        
        // If the response has no return message, the empty string created above is sent instead,
        // so the message obj is never null.
        errorMsg =  ((response.getRetMsg() !=null ) ? response.getRetMsg() : errorMsg);
        
		Message msg = this.mHandler.obtainMessage(80108,errorMsg);
		this.mHandler.sendMessage(msg);
		// Clearing the handler makes the listener single-use; a later callback on this instance
		// would throw NullPointerException.
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess( MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  
		MtopTaobaoXlifeRecalRightsSelectionResponseData recalRightsData = null;
		if ( baseOutDo!= null && baseOutDo instanceof MtopTaobaoXlifeRecalRightsSelectionResponse )
		{
			MtopTaobaoXlifeRecalRightsSelectionResponse recalRightsResponse = (MtopTaobaoXlifeRecalRightsSelectionResponse)baseOutDo;
			// without data, recalRightsData stays null and the failure event is sent
			if ( recalRightsResponse.getData()!= null ) 
			{
				recalRightsData =recalRightsResponse.getData();
				recalRightsData.success = true;
			}
		}
		
		int event = 80109;

		// success was set to true whenever data exists, so the model check decides the event.
		// Example: data with a null model gives 80109 with the data object.
		if(recalRightsData!=null && 
				recalRightsData.getModel()!=null && recalRightsData.success)
		{
			event = 80110;
		}
		
		Message msg = this.mHandler.obtainMessage(event,recalRightsData);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }
}
