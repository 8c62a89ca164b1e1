/*
 * Sends the fingerprint-version request for one mall and lets a
 * GetFingerprintVersionBusinessListener deliver the outcome to the given Handler.
 */
package com.gallavik.sinan.locating.net;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.MTopBusiness;

public class GetFingerprintVersionBusiness extends MTopBusiness {

	public GetFingerprintVersionBusiness(Handler mHandler, Context mContext) {
		super(false, true, new GetFingerprintVersionBusinessListener(mHandler, mContext));
	}
	
	/**
	 * The param's poiId is sent as mallId, and the response class passed here is the type the
	 * listener later checks for.
	 */
	public void requestFingerprintVersion(GetFingerprintVersionParam getVerParam) {
		MtopDeployServiceGetFingerprintVersionRequest request = new MtopDeployServiceGetFingerprintVersionRequest();
		request.setMallId(getVerParam.getPoiId());
		request(request, MtopDeployServiceGetFingerprintVersionResponse.class);
	}
}
