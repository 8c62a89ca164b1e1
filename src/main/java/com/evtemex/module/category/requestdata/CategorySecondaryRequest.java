/*
 * Request for the child categories of one parent, set up like the parent request but with
 * interface "products.category.getchildcategory"; the caller must fill categoryid before sending
 * it.
 */
package com.evtemex.module.category.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class CategorySecondaryRequest extends BasicRequest {
    public String categoryid; // 分类id	 	String
    public CategorySecondaryRequest() {
        super();
        this.setNeedCache(true);
        this.ver = "3.0";
        this.interfaceName = "products.category.getchildcategory";
    }

    public CategorySecondaryRequest(String urladdr) {
        super(urladdr);
        this.setNeedCache(true);
        this.ver = "3.0";
        this.interfaceName = "products.category.getchildcategory";
    }

}
