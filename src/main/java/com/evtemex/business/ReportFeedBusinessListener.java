/*
 * Turns the feed-report response into a handler message that carries a ReportFeedResult built from
 * the response status. API success sends 80054. A failure whose return code is FAIL_BIZ_REPETITIVE
 * sends 80056. Other failures, and the error callback, send 80055.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 动态举报
 */
public class ReportFeedBusinessListener extends MTopBusinessListener
{
	public ReportFeedBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext) 
	{  
       Message msg = this.mHandler.obtainMessage(80055);
	   this.mHandler.sendMessage(msg);
	   mHandler = null;
	}

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {   
    	ReportFeedResult model = new ReportFeedResult();
    	
    	if(response!=null &&response.isApiSuccess())
    	{
    		model.setSuccess(true);
    	}
    	else
    	{
    		model.setSuccess(false);
    		// The return code is copied only on failure, and the comparison with
    		// FAIL_BIZ_REPETITIVE below depends on it. Example: retCode FAIL_BIZ_REPETITIVE gives
    		// 80056.
    		if(response!=null)
    		{
    			model.setRetCode(response.getRetCode());
    		}
    	}
		int event;

		if(null!= model && model.isSuccess())
		{
			event = 80054;
		} 
		else if(model!=null && !model.success && model.getRetCode().equals("FAIL_BIZ_REPETITIVE"))
		{
			event = 80056;
		}
		else
		{
			event = 80055;
		}

		Message msg = this.mHandler.obtainMessage(event,model);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
    }
}
