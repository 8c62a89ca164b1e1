/*
 * Request for the brand recommendation list; the caller fills data with the payload.
 */
package com.evtemex.product.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class BrandRequest extends BasicRequest {
    public String ver = "1.0";
    public String data;

    public BrandRequest() {
        super();
        this.interfaceName = "products.getbrandrecommandlist";
    }

}
