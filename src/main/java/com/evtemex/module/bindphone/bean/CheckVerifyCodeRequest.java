/*
 * Request asking the server to check a user's verification code; the constructor fixes the
 * interface name and version.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class CheckVerifyCodeRequest extends BasicRequest {
    public CheckVerifyCodeRequest(){
        interfaceName ="customer.checkverifycode";
        ver="1.0.0";
    }
    public String userid;
    public String verifyCode;
}
