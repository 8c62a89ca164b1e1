/*
 * Asks the server to send an SMS verification code to a phone number for a user;
 * RequestSMSVerifiedCodeBusinessListener delivers the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 请求发送手机验证码
 */
public class RequestSMSVerifiedCodeBusiness extends MTopBusiness
{
	public RequestSMSVerifiedCodeBusiness(Handler mHandler, Context activity)
	{
	    super(false, true, new RequestSMSVerifiedCodeBusinessListener( mHandler,activity));
	}

	/**
	 * @param userId user id
	 * @param phone 手机号码
	 */
	public void requestSMSVerifiedCode( long userId , String phone )
	{
		MtopTaobaoTaojieRequestSMSVerifiedCodeRequest request = new MtopTaobaoTaojieRequestSMSVerifiedCodeRequest();
		request.userId = userId;
		// The phone string is passed to the request as given; no format check happens here.
		request.phone = phone;
		
		this.request(request, MtopTaobaoTaojieRequestSMSVerifiedCodeResponse.class);
	}
}
