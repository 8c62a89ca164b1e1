/*
 * Turns a config reply into a GetConfigResult and a Handler code: 61078 only when the server
 * reported success and returned a non-empty value, 61079 otherwise; errors send 61079 with no
 * object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.datatype.GetConfigResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryConfigBusinessListener extends MTopBusinessListener {
	public QueryConfigBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(61079);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		// Created up front and never set to null, so every onSuccess message carries an object.
		GetConfigResult result = new GetConfigResult();
		if(null != output && output instanceof MtopTaobaoTaojieGetConfigResponse){
			MtopTaobaoTaojieGetConfigResponse response2 = (MtopTaobaoTaojieGetConfigResponse)output;
			if(null != response2.getData()){
				MtopTaobaoTaojieGetConfigResponseData data = response2.getData();
				// The config text is copied as-is along with the server's success flag; empty text
				// still fails the check below.
				result.configValue = data.data;
				result.setSuccess(data.success);
			}else{
				result.setSuccess(false);
			}
		}
		int whatValue = 61079;
		if(null != result && result.isSuccess() && !TextUtils.isEmpty(result.configValue)){
			whatValue = 61078;
	   }
		Message msg = mHandler.obtainMessage(whatValue, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
