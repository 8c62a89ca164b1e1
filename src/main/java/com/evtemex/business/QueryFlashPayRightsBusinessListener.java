/*
 * Reports flash-pay rights in one of three ways. 80209 sends the response data when it holds a
 * model. 80210 covers a missing reply, data or model. 80211 sends the server's message text when
 * the call errors.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFlashPayRightsBusinessListener extends MTopBusinessListener {

	public QueryFlashPayRightsBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		String reason = new String();
		if(null != response.getRetMsg())
		{
			reason = response.getRetMsg();
		}
		Message msg = this.mHandler.obtainMessage(
				80211, reason);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		int whatValue = 80211;
		MtopTaobaoXlifeQueryFlashPayRightsResponseData ret = null;
		if (null != output
				&& output instanceof MtopTaobaoXlifeQueryFlashPayRightsResponse) {
			MtopTaobaoXlifeQueryFlashPayRightsResponse response2 = (MtopTaobaoXlifeQueryFlashPayRightsResponse) output;
			if(null != response2.getData()){
				ret = response2.getData();
				// Data presence alone marks success, so the model check below is what decides
				// between 80209 and 80210.
				ret.success = true;
			}
		}
		
		if(ret != null && ret.getModel() != null && ret.success){
			whatValue = 80209;
		}else{
			whatValue = 80210;
		}
		// ret may be null on the 80210 path, so receivers should read the object as response data
		// only for 80209.
		Message msg = this.mHandler.obtainMessage(whatValue, ret);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
	}

}
