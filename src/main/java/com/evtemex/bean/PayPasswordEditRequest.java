/*
 * A request holding userid, validate and paypassword fields. Its constructor sets interfaceName to
 * customer.setpaypwd and ver to 1.0.0.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 首次设置支付密码
 */
public class PayPasswordEditRequest extends BasicRequest {

    public String userid = null;
    public String validate = null;
    public String paypassword = null;

    public PayPasswordEditRequest() {
        super();
        interfaceName = "customer.setpaypwd";
        ver = "1.0.0";
    }
}
