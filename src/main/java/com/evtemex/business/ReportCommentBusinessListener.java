/*
 * Converts the comment-report response into a handler message: 80038 when the response data
 * reports success, and 80039 otherwise, including from the error callback.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.ReportCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 评论举报
 */
public class ReportCommentBusinessListener extends MTopBusinessListener
{
	public ReportCommentBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext) 
	{
        Message msg = this.mHandler.obtainMessage(80039);
		this.mHandler.sendMessage(msg);
		mHandler = null;
	    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  
    	// Starts from an empty result rather than null, so the message always carries a
    	// ReportCommentResult. When baseOutDo is not the expected type, this default object's
    	// success value decides the event.
    	ReportCommentResult model = new ReportCommentResult();
		if ( null!= baseOutDo && baseOutDo instanceof MtopReportCommentResponse )
		{
			MtopReportCommentResponse res = (MtopReportCommentResponse) baseOutDo;
			if ( null != res.getData() )
			{
				model = res.getData();
			}
			
			else
			{
				// Data is missing, so failure is marked explicitly and the check below picks
				// 80039.
				model.success = false;
			}
		}
		
		int event;

		if(null!= model && model.success)
		{
			event = 80038;
		} 
		
		else
		{
			event = 80039;
		}

		Message msg = this.mHandler.obtainMessage(event,model);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
    }
}
