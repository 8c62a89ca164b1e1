/*
 * Reports the outcome of the parking-location delete request to the caller's handler as a single
 * message. The error callback sends 80039 with no payload. A response whose data is present sends
 * 90043 with that data, and anything else sends 90044 with a null payload. The handler reference
 * is dropped after sending, so an instance delivers one result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 删除上次停车位置的listener
 */
public class RemoveParkLocusBusinessListener extends MTopBusinessListener
{
	public RemoveParkLocusBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext ) 
	{  
	    // The error message carries no obj, so the response's return code and text do not reach
	    // the receiver.
	    Message msg = this.mHandler.obtainMessage(80039);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess( MtopResponse response, BaseOutDo data, Object requestContext )
    {  
    	MtopTaobaoTaojieRemoveParkLocusResponseData model = null;
		
		if ( data!= null && data instanceof MtopTaobaoTaojieRemoveParkLocusResponse )
		{
			MtopTaobaoTaojieRemoveParkLocusResponse res = (MtopTaobaoTaojieRemoveParkLocusResponse)data;
			// without data, model stays null and the failure event is sent
			if ( res.getData()!= null ) 
			{
				model = res.getData();
				model.success = true;
			}
		}
    	
    	int event;
    	
    	if( model != null && model.success )
    	{
    		event = 90043;
    	}
    	
		else
    	{
			event = 90044;
    	}
		
		Message msg = this.mHandler.obtainMessage(event,model);
		this.mHandler.sendMessage(msg);
		
		this.mHandler = null;
    }
}
