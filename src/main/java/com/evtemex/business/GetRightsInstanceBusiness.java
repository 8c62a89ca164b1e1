/*
 * Fetches one rights instance by id, sending the current latitude and longitude from LocationUtils
 * with it. GetRightsInstanceBusinessListener posts the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetInstanceRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.evtemex.utils.gaode.LocationUtils;

public class GetRightsInstanceBusiness extends MTopBusiness
{

	public GetRightsInstanceBusiness(Handler handler, Context context)
	{
		super(true, false, new GetRightsInstanceBusinessListener(handler, context));
	}

	public void queryRightsInstance(long id)
	{
		MtopTaobaoXlifeGetInstanceRequest request = new MtopTaobaoXlifeGetInstanceRequest();
		// The id argument becomes the request's instanceId.
		request.instanceId = id;
		request.lat=LocationUtils.getLatitude();
		request.lng=LocationUtils.getLongitude();
		request(request, MtopTaobaoXlifeGetInstanceResponse.class);
	}

}
