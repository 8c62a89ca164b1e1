/*
 * Posts the scan-queue result to the handler. It sends 11050 with the data when the response
 * carries data, and 39312 when it does not. The error callback sends 11051 with no payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 扫码排队listener
 */
public class ScanQueueBusinessListener extends MTopBusinessListener
{
	public ScanQueueBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext) 
	{
        Message msg = this.mHandler.obtainMessage(11051);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  
    	MtopTaobaoTaojieQueueScanEWCodeResponseData model = null;
		if ( null!= baseOutDo && baseOutDo instanceof MtopTaobaoTaojieQueueScanEWCodeResponse )
		{
			MtopTaobaoTaojieQueueScanEWCodeResponse res = (MtopTaobaoTaojieQueueScanEWCodeResponse) baseOutDo;
			// without data, model stays null and the failure event is sent
			if ( null != res.getData() )
			{
				model = res.getData();
				model.success = true;
			}
		}
		
		int event;
		
		if ( model != null )
		{
			if (model.success) 
			{
				event = 11050;
			}
			
			else
			{
				event = 11051;
			}
		}
		
		else
		{
			event = 39312;
		}

		// obj is the response data, or null for 39312, so receivers must check for null before
		// use.
		Message msg = this.mHandler.obtainMessage(event,model);
		this.mHandler.sendMessage(msg);
		// Dropping the handler makes the instance single-use.
		this.mHandler = null;
    }
}
