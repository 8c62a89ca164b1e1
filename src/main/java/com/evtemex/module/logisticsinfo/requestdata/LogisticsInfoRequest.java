/*
 * Request parameters for the waybill tracking call. The constructor fixes the interface name and
 * version, and the caller fills in waybill, orderid and userid.
 */
package com.evtemex.module.logisticsinfo.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 物流详情入参
 */
public class LogisticsInfoRequest extends BasicRequest {
    //运单号
    public String waybill;
    //订单号
    public String orderid;
    //用户ID
    public String userid;

    public LogisticsInfoRequest() {
        interfaceName = "order.expressbywaybill";
        ver = "1.0.0";
    }
}
