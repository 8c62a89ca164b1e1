/*
 * Submits a user's SMS verification code, with the user id and phone, for checking;
 * SMSVerifiedCodeBusinessListener posts the verdict to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.VerifySMSCodeParam;

/**
 * 填写手机验证码
 */
public class SMSVerifiedCodeBusiness extends MTopBusiness
{
	public SMSVerifiedCodeBusiness(Handler mHandler, Context activity)
	{
	    super(false, true, new SMSVerifiedCodeBusinessListener(mHandler, activity));
	}
	public void verifySMSCode( VerifySMSCodeParam param )
	{
		// param must be non-null; its three fields are copied unchanged.
		MtopTaobaoTaojieVerifySMSCodeRequest request = new MtopTaobaoTaojieVerifySMSCodeRequest();
		request.userId = param.userId;
		request.phone = param.phone;
		request.code = param.code;
		this.request(request, MtopTaobaoTaojieVerifySMSCodeResponse.class);
	}
}
