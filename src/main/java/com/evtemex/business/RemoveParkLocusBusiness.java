/*
 * Sends a request to delete a stored parking location, identified by a trace id, and routes the
 * result through RemoveParkLocusBusinessListener to the given handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 删除上次停车位置
 */
public class RemoveParkLocusBusiness extends MTopBusiness
{
	public RemoveParkLocusBusiness(Handler mHandler,Context activity)
	{
	    super(false, true, new RemoveParkLocusBusinessListener( mHandler,activity));
	}

	public void removeParkLocus( long traceId )
	{
		MtopTaobaoTaojieRemoveParkLocusRequest request = new MtopTaobaoTaojieRemoveParkLocusRequest();
		request.id = traceId;
		this.request(request, MtopTaobaoTaojieRemoveParkLocusResponse.class);
	}
}
