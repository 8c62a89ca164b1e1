/*
 * Saves a user's chosen mall list for a city, with the mall ids passed as one string;
 * SaveUserConfigMallListBusinessListener reports the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 保存用户运营的商场列表
 */
public class SaveUserConfigMallListBusiness extends MTopBusiness {
	public SaveUserConfigMallListBusiness(Handler mHandler, Context activity) {
		super(false, false, new SaveUserConfigMallListBusinessListener(mHandler, activity));
	}

	public void saveUserConfigMallList(long tbUserId, String cityCodeOrName, String mallIds) {
		MtopTaobaoTaojieSaveUserConfigMallsRequest request = new MtopTaobaoTaojieSaveUserConfigMallsRequest();
		request.tbUserId = tbUserId;
		request.cityCodeOrName = cityCodeOrName;
		// cityCodeOrName and mallIds go to the request unchanged; no format is enforced here.
		request.mallIds = mallIds;

		this.request(request, MtopTaobaoTaojieSaveUserConfigMallsResponse.class);
	}
}
