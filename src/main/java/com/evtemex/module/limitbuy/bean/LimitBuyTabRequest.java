/*
 * Describes the request for the limit-buy tab header, identifying the call by interface name and
 * version, with an optional keyword.
 */
package com.evtemex.module.limitbuy.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class LimitBuyTabRequest extends BasicRequest {
    /**
     *  products.getbargainheader
     */
    public LimitBuyTabRequest() {
        this.interfaceName = "products.getbargainheader";
        this.ver = "1.0.0";
    }

    //"keyword":关键字
    public String keyword = null;
}
