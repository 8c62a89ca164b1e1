/*
 * Sends a request to receive rights at a store and routes the result to
 * RightsReceiveBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeReceiveRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeReceiveResponse;

public class RightsReceiveBusiness extends MTopBusiness
{
	public RightsReceiveBusiness(Handler mHandler, Context activity)
	{
	    super(true, false, new RightsReceiveBusinessListener(mHandler, activity));
	}
	
	public void receiveRights(long storeId, long rightId, int receiveNum, String authid)
	{
		MtopTaobaoXlifeReceiveRequest request = new MtopTaobaoXlifeReceiveRequest();
		// Parameters go into request fields with other names: rightId becomes snapshotId,
		// receiveNum becomes num, storeId becomes mallId and authid becomes authCode.
		request.snapshotId = rightId;
		request.num = receiveNum;
		request.mallId = storeId;
		request.authCode = authid;
		this.request(request, MtopTaobaoXlifeReceiveResponse.class);
	}
}
