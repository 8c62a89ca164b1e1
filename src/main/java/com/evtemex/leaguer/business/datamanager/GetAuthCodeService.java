/*
 * Asks the server to send a verification code for a user and phone number, packing both into a
 * GetAuthCodeRequest and sending it to the verification-code endpoint with a shared response data
 * type as the parse target. requestAuthCode is an instance method, unlike the static senders in
 * the neighbouring services, so callers must create a GetAuthCodeService first.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;

/**
 * 请求服务端短信随机码
 */
public class GetAuthCodeService {

	/**
	 * 请求短信验证码
	 * @param userId
	 * @param phone
	 * @param callBack
	 */
	public void requestAuthCode(long userId, String phone,CallBack callBack) {
		final GetAuthCodeRequest request = new GetAuthCodeRequest(userId, phone);
		QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_requestSMSVerifiedCode, request, callBack, MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData.class);
	}

	/**
	 * 内部类，接口请求参数
	 */
	public static class GetAuthCodeRequest extends RequestParameter {
		public long userId = 0;
		public String phone;
		public GetAuthCodeRequest(long userId, String phone) {
			this.userId = userId;
			this.phone = phone;
		}
	}

}
