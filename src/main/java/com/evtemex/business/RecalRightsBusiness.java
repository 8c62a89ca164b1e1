/*
 * Sends a Recal rights-selection request for one trade through MTopBusiness. It copies the user,
 * store, trade number, options, total fee and undiscountable fee from a RecalRightParam.
 * RecalRightsBusinessListener reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.RecalRightParam;

public class RecalRightsBusiness extends MTopBusiness {

	public RecalRightsBusiness(Handler handler, Context context) {
		super(false, true, new RecalRightsBusinessListener(handler, context));
	}
	
	public void recalRights(RecalRightParam params){
		
		// params must be non-null, and its fields are copied without checks.
		MtopTaobaoXlifeRecalRightsSelectionRequest request = new MtopTaobaoXlifeRecalRightsSelectionRequest();
		
		request.userId = params.userId;
		request.storeId = params.storeId;
		request.tradeNo = params.tradeNo;
		request.options = params.options;
		request.totalFee = params.totalFee;
		request.undiscountableFee = params.undiscountableFee;
		
		request(request, MtopTaobaoXlifeRecalRightsSelectionResponse.class);
	}

}
