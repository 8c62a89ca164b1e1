/*
 * A request bean that carries an account password and a verification code on top of the fields
 * inherited from BasicRequest.
 */
package com.evtemex.module.ytpassport.request;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class BindYTAccountRequest extends BasicRequest {
    public String evtemexAccountPassword;
    public String verifyCode;

    public BindYTAccountRequest() {
        interfaceName = "";
        ver = "";
    }
}
