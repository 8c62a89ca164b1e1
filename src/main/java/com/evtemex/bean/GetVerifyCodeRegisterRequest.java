/*
 * Requests a registration verification code. The constructor fixes the interface name and version
 * 1.0.0, and mobile and verifytype start null until the caller sets them.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * Description: 注册：获取验证码接口
 */

public class GetVerifyCodeRegisterRequest extends BasicRequest {
	public String mobile = null;//手机
	public String  verifytype = null;//0--普通注册，1--支付注册
	/**
	 * 构造函数
	 */
	public GetVerifyCodeRegisterRequest(){
		interfaceName = "customer.zhoushangetvalidatecode";
		ver =  "1.0.0";
	}
}
