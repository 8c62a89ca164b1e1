/*
 * Request for the "sale.getpaymentlist" interface, version 1.0.0, keyed by order and user.
 */
package com.evtemex.module.paychoice.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class PayListRequest extends BasicRequest {
    public String orderid;//订单号
    public String userid;//支付中心用的user id

    public PayListRequest() {
        interfaceName = "sale.getpaymentlist";
        ver = "1.0.0";
    }
}
