/*
 * Posts the comment reply to the handler as a FreshThingCommentsResult, with the id chosen by
 * outcome. A successful page with at least one comment posts 68123, and a successful page with a
 * null or empty comment list posts 68423. A type or data mismatch posts 68223 with an empty
 * result, and errors also post 68223, but with a null object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.FreshThingCommentsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshThingCommentsBusinessListener extends MTopBusinessListener {

	public GetFreshThingCommentsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(68223, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object data) {
		FreshThingCommentsResult freshThingCommentsResult = new FreshThingCommentsResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetcommentsResponse) {
			MtopTaobaoTaojieGetcommentsResponse freThingCommentsResponse = (MtopTaobaoTaojieGetcommentsResponse) baseOutDo;
			if (freThingCommentsResponse.getData() != null) {
				// The server's data object is used directly, and its success flag is forced to
				// true.
				freshThingCommentsResult = freThingCommentsResponse.getData();
				freshThingCommentsResult.success = true;
			} else {
				freshThingCommentsResult.success = false;
			}
		} else {
			freshThingCommentsResult.success = false;
		}
		
		int msgId;
		if (freshThingCommentsResult.success) {
			msgId = freshThingCommentsResult.comments != null && freshThingCommentsResult.comments.size() > 0 ? 68123 : 68423;
		} else {
			msgId = 68223;
		}
		
		Message msg = mHandler.obtainMessage(msgId, freshThingCommentsResult);

		mHandler.sendMessage(msg);
	}

}
