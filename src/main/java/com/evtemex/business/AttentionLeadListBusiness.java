/*
 * Sends one user's batch of follow choices in a single request, building the JSON array by string
 * concatenation, one object per entry. AttentionLeadListBusinessListener reports the reply to the
 * caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.AttentionLeadListParam;
import com.evtemex.business.datatype.AttentionListInfo;
import com.evtemex.utils.LogUtil;

import java.util.ArrayList;

public class AttentionLeadListBusiness extends MTopBusiness {
	private static final String TAG = AttentionLeadListBusiness.class.getSimpleName();

	public void queryLeadList(AttentionLeadListParam param) {
		MtopTaobaoTaojieBatchLikeTagsRequest request = new MtopTaobaoTaojieBatchLikeTagsRequest();
		request.userId = param.userId;
		ArrayList<AttentionListInfo> leadInfo = param.leadInfo;
		String tmp = null;
		String json = "[";
		for (int i = 0; i < leadInfo.size(); i++) {
			AttentionListInfo info = leadInfo.get(i);
			// A non-star entry carries tag type, tag id, tag name and an unquoted numeric flag,
			// while a star entry carries only its id, an isStar marker and its name.
			if (!info.isStar) {
				tmp = "{\"outId\":\"" + info.id + "\"," + "\"tagType\":\"" + info.type + "\"," + "\"tagId\":\"" + info.tagId + "\"," + "\"flag\":" + info.flag
						+ "," + "\"tagName\":\"" + info.name + "\"" + "}";
			} else {
				tmp = "{\"outId\":\"" + info.id + "\"," + "\"isStar\":\"true\"," + "\"tagName\":\"" + info.name + "\"}";
			}

			// Example: two entries give [e0,e1,{enteredLifeCycle}]. An empty list never enters the
			// loop, so the request carries just [].
			if (i < leadInfo.size() - 1) {
				tmp += ",";
				json += tmp;
			} else {
				// the last entry is followed by a marker object
				String eof = "{\"enteredLifeCycle\":\"true\"}";
				tmp += ",";
				tmp += eof;
				json += tmp;
			}
		}
		json += "]";
		request.json = json;
		LogUtil.logInfo(TAG, "The jason is "+json);
		request(request, MtopTaobaoTaojieBatchLikeTagsResponse.class);
	}

	public AttentionLeadListBusiness(Handler handler, Context context) {
		super(false, true, new AttentionLeadListBusinessListener(handler, context));
	}
}
