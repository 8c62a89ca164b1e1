/*
 * Classifies the feed detail reply into four codes. 80034 means success with a feed, and 80036
 * means success without one. 80037 means a failed reply whose errorCode is "FeedNotNormal", and
 * 80035 covers everything else, including errors.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.FeedDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFeedDetailBusinessListener extends MTopBusinessListener {
	public QueryFeedDetailBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(80035);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		FeedDetailResult result = new FeedDetailResult();
		if(null != output && output instanceof MtopTaobaoTaojieGetFeedDetailResponse){
			MtopTaobaoTaojieGetFeedDetailResponse response2 = (MtopTaobaoTaojieGetFeedDetailResponse)output;
			if( null != response2.getData()){
				// The server's data object replaces the placeholder, so its own success flag and
				// errorCode drive the code below.
				result  = response2.getData();
			}else{
				// A reply without data is forced to fail.
				result.success = false;
			}
		}
		int what = 80035;
		if(result != null && result.success){
			if(result.feed != null){
				what = 80034;
			}else{
				what = 80036;
			}
		}else if(result != null && result.errorCode != null && result.errorCode.equals("FeedNotNormal")){
			what = 80037;
		}
		
		// The result object is attached on every onSuccess path, so receivers can read errorCode
		// even for failure codes.
		Message msg = mHandler.obtainMessage(what, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
