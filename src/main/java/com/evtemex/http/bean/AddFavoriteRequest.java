package com.evtemex.http.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * Adds a product to the user's favorites (customer.addfav).
 */
public class AddFavoriteRequest extends BasicRequest
{
	public String userId = null;
	public String itemcode = null;

	public AddFavoriteRequest(String userId, String itemcode)
	{
		this.interfaceName = "customer.addfav";
		this.userId = userId;
		this.itemcode = itemcode;
	}
}
