/*
 * Requests rights for a mall and snapshot code, adding the current latitude and longitude from
 * LocationUtils. GetRightsBusinessListener reports the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetRightsRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.evtemex.utils.gaode.LocationUtils;

public class GetRightsBusiness extends MTopBusiness
{

	public GetRightsBusiness(Handler handler, Context context)
	{
		super(true, false, new GetRightsBusinessListener(handler, context));
	}

	public void queryRights(long mallId, long code)
	{
		MtopTaobaoXlifeGetRightsRequest request = new MtopTaobaoXlifeGetRightsRequest();
		// The code argument is sent as snapshotId.
		request.snapshotId = code;
		request.mallId = mallId;
		request.lat=LocationUtils.getLatitude();
		request.lng=LocationUtils.getLongitude();
		request(request, MtopTaobaoXlifeGetRightsResponse.class);
	}

}
