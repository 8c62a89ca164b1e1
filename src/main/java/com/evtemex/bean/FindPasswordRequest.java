/*
 * Password reset request carrying phone, new password and verify code; the constructor fixes
 * interfaceName "customer.findpwd" and ver "1.0.0".
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class FindPasswordRequest extends BasicRequest {
	public String cellphone;
	public String password;
	public String verifycode;
	public FindPasswordRequest(){
		interfaceName = "customer.findpwd";
		ver =  "1.0.0";		
	}
}
