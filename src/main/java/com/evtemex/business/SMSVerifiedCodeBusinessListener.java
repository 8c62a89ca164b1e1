/*
 * Posts the verification result to the handler. It sends 11036 when response data arrives and its
 * data flag is true, and 11037 when that flag is false or on error. It sends 39312 when no data
 * came back.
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
public class SMSVerifiedCodeBusinessListener extends MTopBusinessListener
{
	public SMSVerifiedCodeBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext) 
	{
        Message msg = this.mHandler.obtainMessage(11037);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  
    	MtopTaobaoTaojieVerifySMSCodeResponseData model = null;
		if ( null!= baseOutDo && baseOutDo instanceof MtopTaobaoTaojieVerifySMSCodeResponse )
		{
			MtopTaobaoTaojieVerifySMSCodeResponse res = (MtopTaobaoTaojieVerifySMSCodeResponse) baseOutDo;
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
			// success was set to true above, so the server's boolean data field decides between
			// 11036 and 11037. Example: data false gives 11037 with the model attached.
			if (model.success && model.data ) 
			{
				event = 11036;
			}
			
			else
			{
				event = 11037;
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
