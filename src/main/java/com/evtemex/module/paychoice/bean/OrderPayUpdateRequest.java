/*
 * Request for the "sale.updatepayment" interface, version 1.0.0, which carries the order, the
 * payment code and the user.
 */
package com.evtemex.module.paychoice.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class OrderPayUpdateRequest extends BasicRequest {
    public String orderid = null;//订单号
    public String code = null;//支付方式的code
    public String userid = null;//支付中心用的user id

    public OrderPayUpdateRequest() {
        interfaceName = "sale.updatepayment";
        ver = "1.0.0";
    }
}
