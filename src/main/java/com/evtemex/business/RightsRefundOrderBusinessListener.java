/*
 * Posts the outcome of a rights refund request to the handler. The error callback sends 80231 with
 * the server's return message, or an empty string. On success, data with a model sends 80229.
 * Missing data or model sends 39312 with the data object, which may be null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 权益退款的listener
 */
public class RightsRefundOrderBusinessListener extends MTopBusinessListener
{
	public RightsRefundOrderBusinessListener(Handler mHandler, Context activity)
	{
		super(mHandler, activity);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
    public void onError(MtopResponse response, Object requestContext ) 
	{
        String errorMsg = new String();
        
        // Falls back to the empty string, so the message obj is never null.
        errorMsg =  ((response.getRetMsg() !=null ) ? response.getRetMsg() : errorMsg);
        
		Message msg = this.mHandler.obtainMessage(80231,errorMsg);
		this.mHandler.sendMessage(msg);
		mHandler = null;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onSuccess( MtopResponse response, BaseOutDo baseOutDo, Object requestContext ) 
    {  

		MtopTaobaoXlifeRefundRightsOrderResponseData refundOrderData = null;
		if ( baseOutDo!= null && baseOutDo instanceof MtopTaobaoXlifeRefundRightsOrderResponse )
		{
			MtopTaobaoXlifeRefundRightsOrderResponse refundOrderRequest = (MtopTaobaoXlifeRefundRightsOrderResponse)baseOutDo;
			// without data, refundOrderData stays null and the failure event is sent
			if ( refundOrderRequest.getData()!= null ) 
			{
				refundOrderData =refundOrderRequest.getData();
				refundOrderData.success = true;
			}
		}
		
		int event;

		if(refundOrderData != null && refundOrderData.getModel() != null)
		{
			if ( refundOrderData.success )
			{
				event = 80229;
			}
			
			else
			{
				event = 80230; //权益退款失败
			}
		}
		
		else
		{
			event = 39312;
		}
		
		Message msg = this.mHandler.obtainMessage(event,refundOrderData);
		this.mHandler.sendMessage(msg);
		// Dropping the handler makes the instance single-use; a further callback would throw
		// NullPointerException.
		this.mHandler = null;
    }
}
