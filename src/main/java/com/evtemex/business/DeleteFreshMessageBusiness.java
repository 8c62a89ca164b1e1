/*
 * Sends a delete request for one fresh message by string id and decodes the reply as
 * MtopTaobaoTaojieFreshDeleteAllResponse, the type DeleteFreshMessageBusinessListener checks for.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class DeleteFreshMessageBusiness extends MTopBusiness{
	public DeleteFreshMessageBusiness(Handler handler, Context context) {
		super(false, true,
				new DeleteFreshMessageBusinessListener(handler, context));
	}

	public void deleteFreshMessage(String id) {
		MtopTaobaoTaojieFreshDeleteRequest request = new MtopTaobaoTaojieFreshDeleteRequest();
		request.id = id;
		request(request, MtopTaobaoTaojieFreshDeleteAllResponse.class);
	}
}
