/*
 * Maps the result of the SMS-code request to a handler message. The error callback sends 11035. On
 * success, the response data's own success flag chooses between 11034 and 11035, and missing data
 * sends 39312, so receivers can tell a rejected request from an empty response.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 手机验证码listener
 */
public class RequestSMSVerifiedCodeBusinessListener extends MTopBusinessListener
{
	public RequestSMSVerifiedCodeBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext) 
	{
        Message msg = this.mHandler.obtainMessage(11035);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  
    	MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData model = null;
		if ( null!= baseOutDo && baseOutDo instanceof MtopTaobaoTaojieRequestSMSVerifiedCodeResponse )
		{
			MtopTaobaoTaojieRequestSMSVerifiedCodeResponse res = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponse) baseOutDo;
			// without data, model stays null and the failure event is sent
			if ( null != res.getData() )
			{
				model = res.getData();
			}
		}
		
		int event;
		
		if ( model != null )
		{
			// Here success is read from the server data, not set locally, so a false flag from the
			// server yields 11035 with the data attached.
			if (model.success) 
			{
				event = 11034;
			}
			
			else
			{
				event = 11035;
			}
		}
		
		else
		{
			event = 39312;
		}

		Message msg = this.mHandler.obtainMessage(event,model);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
    }
}
