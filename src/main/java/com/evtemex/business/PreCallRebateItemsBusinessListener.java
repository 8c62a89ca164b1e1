/*
 * Reports the rebate pre-calculation outcome to the Handler in one of three ways. With 80241, it
 * sends the reply's PayReturnRights model. With 80242, it sends null when the reply, its data or
 * the model is missing. With 80243, it sends the server's message text when the call errors.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PreCallRebateItemsBusinessListener extends MTopBusinessListener {

	public PreCallRebateItemsBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		// Starts empty so the error message never carries null, even when the response has no
		// message.
		String reason = new String();
		if(null != response.getRetMsg())
		{
			reason = response.getRetMsg();
		}
		Message msg = this.mHandler.obtainMessage(
				80243, reason);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		int whatValue = 80242;
		MtopTaobaoXlifePreCalRebateItemsResponseData ret = null;
		PayReturnRights rights = null;
		if (null != output
				&& output instanceof MtopTaobaoXlifePreCalRebateItemsResponse) {
			MtopTaobaoXlifePreCalRebateItemsResponse response2 = (MtopTaobaoXlifePreCalRebateItemsResponse) output;
			if (null != response2.getData()) {
				ret = response2.getData();
				if (null != ret.model) {
					rights = ret.model;
					whatValue = 80241;
					
				}
			}
		}
		// rights stays null on every path except 80241, so receivers can use the object only for
		// that code.
		Message msg = this.mHandler.obtainMessage(whatValue, rights);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;
	}

}
