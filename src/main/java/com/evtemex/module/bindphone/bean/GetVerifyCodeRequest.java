/*
 * Request asking for a verification code for a user and phone number; btype is sent exactly as the
 * caller sets it.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class GetVerifyCodeRequest extends BasicRequest {

    public GetVerifyCodeRequest() {
        ver = "1.0.0";
        interfaceName = "customer.getverifycode";

    }

    public String userid;

    public String cellphone;
    public String btype;

}
