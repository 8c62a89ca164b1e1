/*
 * Request for the top-level category list, with caching on, version "3.0" and interface
 * "products.category.getcategory"; both constructors set the same values, and one also hands a URL
 * to BasicRequest.
 */
package com.evtemex.module.category.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class CategoryParentRequest extends BasicRequest {


    public CategoryParentRequest() {
        super();
        this.setNeedCache(true);
        this.ver = "3.0";
        this.interfaceName = "products.category.getcategory";
    }

    public CategoryParentRequest(String urladdr) {
        super(urladdr);
        this.setNeedCache(true);
        this.ver = "3.0";
        this.interfaceName = "products.category.getcategory";
    }


}
