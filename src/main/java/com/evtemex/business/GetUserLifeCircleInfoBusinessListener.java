/*
 * Turns the life-circle reply into its payload object, posts it to the caller's Handler, then
 * clears the handler. Before posting, the user's attribute text is parsed with fastjson into a
 * typed Attribute and stored on the same user object, so receivers read the parsed form. Code
 * 80076 needs a payload with data; anything else, including errors, gets 80075.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datatype.LifeCircleUserInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserLifeCircleInfoBusinessListener extends MTopBusinessListener {

	public GetUserLifeCircleInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoTaojieGetLifeCycleInfoResponseData outDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoTaojieGetLifeCycleInfoResponse) {
			MtopTaobaoTaojieGetLifeCycleInfoResponse user = (MtopTaobaoTaojieGetLifeCycleInfoResponse) ordersResponse;
			if (user.getData() != null) {
				outDataData = user.getData();
				// the attribute arrives as a JSON string and is parsed into its object form
				if (outDataData.data != null && outDataData.data.userDo != null
						&& !TextUtils.isEmpty(outDataData.data.userDo.attributeText)) {
					// Parsing is skipped when data, the user or the text is missing, or when the
					// text is empty, leaving attribute untouched.
					LifeCircleUserInfo.LifeCircleInfo.Attribute attr = JSON.parseObject(outDataData.data.userDo.attributeText,
							LifeCircleUserInfo.LifeCircleInfo.Attribute.class);
					outDataData.data.userDo.attribute = attr;
				}

				outDataData.success = true;
			}
		}
		// Stays the failure code when no payload came back or when the payload's data is null.
		int resultCode = 80075;// failed

		if (outDataData != null && outDataData.success) {
			if (outDataData == null || outDataData.data == null) {

			} else {
				resultCode = 80076;
			}
		}

		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse mtopResponse, Object tag) {
		Message msg = mHandler.obtainMessage(80075);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

}
