/*
 * Describes the recommended product list request, version 1.0.0, paged by the string fields
 * pageindex and pagesize, which are null by default.
 */
package com.evtemex.module.limitbuy.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class LimitBuyTempTwoRequest extends BasicRequest {
    public LimitBuyTempTwoRequest() {
        this.interfaceName = "products.getrecommendedproductlist";
        this.ver = "1.0.0";
    }

    //"pageindex": 页码
    public String pageindex = null;
    //"pagesize": 每页显示记录数
    public String pagesize = null;
}
