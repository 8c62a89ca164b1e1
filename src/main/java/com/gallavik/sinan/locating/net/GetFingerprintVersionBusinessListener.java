/*
 * Turns one fingerprint-version reply into a single Handler message whose what is
 * GET_FINGERPRINT_VERSION_SUCCESS or GET_FINGERPRINT_VERSION_ERROR. On the success path obj holds
 * a GetFingerprintVersionResult. mHandler is set to null after sending, so an instance serves one
 * callback.
 */
package com.gallavik.sinan.locating.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFingerprintVersionBusinessListener extends MTopBusinessListener {

	public final static int GET_FINGERPRINT_VERSION_SUCCESS = 0;
	public final static int GET_FINGERPRINT_VERSION_ERROR = 1;
	
	public GetFingerprintVersionBusinessListener(Handler handler, Context context) {
		super(handler, context) ;
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		// Network errors send only the error code, with no obj.
		Message msg = mHandler.obtainMessage(GET_FINGERPRINT_VERSION_ERROR);
		mHandler.sendMessage(msg);
		mHandler = null ;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object mtopTag) {
		// If baseOutDo is null or of another type, the result stays as constructed, and its
		// isSuccess decides the code.
		GetFingerprintVersionResult getFpRet = new GetFingerprintVersionResult();
		if (baseOutDo != null && (baseOutDo instanceof MtopDeployServiceGetFingerprintVersionResponse)) {
			MtopDeployServiceGetFingerprintVersionResponse mVersionResponse = (MtopDeployServiceGetFingerprintVersionResponse)baseOutDo;
			if (mVersionResponse.getData() != null) {
				MtopDeployServiceGetFingerprintVersionResponseData data = mVersionResponse.getData();
				// The server's success flag goes through setSuccess, and the reply's path becomes
				// url.
				getFpRet.setSuccess(data.success);
				getFpRet.mallId = data.mallId;
				getFpRet.version = data.version;
				getFpRet.url = data.path;
			}else {
				getFpRet.setSuccess(false);
			}
		}
		
		int rst;
		if (getFpRet == null || !getFpRet.isSuccess()) {
			rst = GET_FINGERPRINT_VERSION_ERROR;
		} else {
			rst = GET_FINGERPRINT_VERSION_SUCCESS;
		}
		
		// The result travels in obj for both codes, so an error sent from here still carries
		// whatever fields were filled.
		Message msg = mHandler.obtainMessage(rst, getFpRet);
		mHandler.sendMessage(msg);
		mHandler = null ;
	}
}
