/*
 * A request holding userid, loginpassword, validate and paypassword. Its constructor sets
 * interfaceName to customer.uppaypwd and ver to 2.0.0.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 更新支付密码
 */
public class PayPasswordUpdateRequest extends BasicRequest {

    public String userid;
    public String loginpassword;
    public String validate;
    public String paypassword;

    public PayPasswordUpdateRequest() {
        super();
        interfaceName = "customer.uppaypwd";
        ver = "2.0.0";
    }

}
