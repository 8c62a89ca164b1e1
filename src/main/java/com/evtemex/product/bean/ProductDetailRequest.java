/*
 * Request for one product's detail, sent with the payload in data and a userId.
 */
package com.evtemex.product.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class ProductDetailRequest extends BasicRequest {
	public String ver = "1.0";
	public String data;
	public String userId;

	public ProductDetailRequest() {
		super();
		this.interfaceName = "products.getproductdetail";
	}

}
