/*
 * Request carrying one phone number to check; callers set the public field.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class CheckNewPhoneRequest extends BasicRequest {
    public String phone;

    public CheckNewPhoneRequest() {
        interfaceName = "";
        ver = "";
    }

}
