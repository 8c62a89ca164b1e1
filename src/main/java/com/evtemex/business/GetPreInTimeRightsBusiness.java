/*
 * Requests the PreInTime rights for a mall through MTopBusiness.
 * GetPreInTimeRightsBusinessListener reduces the reply and posts it to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsRequest;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponse;

public class GetPreInTimeRightsBusiness extends MTopBusiness
{

	public GetPreInTimeRightsBusiness(Handler handler, Context context)
	{
		super(true, false, new GetPreInTimeRightsBusinessListener(handler, context));
	}

	public void queryPreInTimeRights(long mallId)
	{
		// mallId is the only parameter set; no user or location is sent.
		MtopTaobaoTaojieGetPreInTimeRightsRequest request = new MtopTaobaoTaojieGetPreInTimeRightsRequest();
		request.mallId = mallId;
		request(request, MtopTaobaoTaojieGetPreInTimeRightsResponse.class);
	}

}
