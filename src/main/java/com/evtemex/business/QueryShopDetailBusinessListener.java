/*
 * Reports the shop-detail reply as one of three Handler messages. 61040 means success is set and
 * the inner data is present. 61042 means success is set but the inner data is null. 61041 covers
 * errors and replies whose success is not set.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.MallDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryShopDetailBusinessListener extends MTopBusinessListener{

	public QueryShopDetailBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {

		Message msg = mHandler.obtainMessage(61041);
		mHandler.sendMessage(msg);
		mHandler = null;
		
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext) {

		MtopTaobaoTaojieGetPoiPageInfoResponse response = null;
		// Starting from a fresh MallDetailResult keeps the payload non-null when the result is
		// missing or of another type. In that case success keeps the class default.
		MallDetailResult data = new MallDetailResult();
		if(result != null && result instanceof MtopTaobaoTaojieGetPoiPageInfoResponse){
			response = (MtopTaobaoTaojieGetPoiPageInfoResponse)result;
			if(response.getData() != null){
				data = response.getData();
			}else{
				data.success = false;
			}
		}
		
		int msgId = 61041;
		// Example: a data block with success true but a null inner data sends 61042.
		if(data != null && data.success){
			if(data.data != null){
				msgId = 61040;
			}else{
				msgId = 61042;
			}
		}
		
		Message msg = mHandler.obtainMessage(msgId, data);
		mHandler.sendMessage(msg);
		mHandler = null;
		
	}

}
