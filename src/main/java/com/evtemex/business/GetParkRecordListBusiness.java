/*
 * Requests one page of a user's parking records through MTopBusiness, paged by lastId and
 * pageSize. GetParkRecordListBusinessListener posts the reply to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetParkRecordListBusiness extends MTopBusiness {

	public GetParkRecordListBusiness(Handler handler,
			Context context) {
		super(new GetParkRecordListBusinessListener(handler, context));
	}

	public void queryRecordList(long lastId, long pageSize, long userId){
		MtopTaobaoTaojieGetParkRecordListRequest request = new MtopTaobaoTaojieGetParkRecordListRequest();
		request.last_id = lastId;
		request.page_size = pageSize;
		request.user_id = userId;
		request(request, MtopTaobaoTaojieGetParkRecordListResponse.class);
	}
}
