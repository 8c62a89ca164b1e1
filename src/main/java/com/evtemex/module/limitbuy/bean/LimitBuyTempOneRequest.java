/*
 * Describes the limit-buy product list request, version 1.2, with page size, page index and a
 * type, all held as strings and unset by default.
 */
package com.evtemex.module.limitbuy.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class LimitBuyTempOneRequest extends BasicRequest {
    public LimitBuyTempOneRequest() {
        this.interfaceName = "products.limitbuy";
        this.ver = "1.2";
    }

    //"displaycount":每页显示记录数
    public String displaycount = null;
    //"page_index": 页码
    public String page_index = null;
    public String type = null;
}
