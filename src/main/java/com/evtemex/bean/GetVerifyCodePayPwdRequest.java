/*
 * Requests a verification code for changing the pay password of userid; the constructor fixes the
 * interface name and version.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class GetVerifyCodePayPwdRequest extends BasicRequest {
	public String userid;
	public GetVerifyCodePayPwdRequest(){
		interfaceName = "customer.getmodifypaycode";
		ver =  "1.0.0";
	}
}
