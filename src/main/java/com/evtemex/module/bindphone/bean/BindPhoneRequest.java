/*
 * Request body for the phone-binding gateway call; the constructor fixes the interface name and
 * version, and callers fill the public fields.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class BindPhoneRequest extends BasicRequest {

    public BindPhoneRequest() {
        interfaceName = "customer.bindcustomeraccount";
        ver = "1.0.0";
    }

    public String userid;
    public String cellphone;
    public String verifycode;
    public String isbind;
    public int isBindEvtemexPassport;
}
