/*
 * Request for the product.getfavorablebond interface at version 3.0; EventDispatcher fills in the
 * user id and voucher id.
 */
package com.evtemex.http.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicRequest;

public class AddVoucherRequest extends BasicRequest
{
	public String userid = null;
	
	/**
	 * Gson writes this field under the key giftId.
	 */
	@SerializedName("giftId")
	public String voucherID = null;

	public AddVoucherRequest()
	{
		this.interfaceName = "product.getfavorablebond";
		this.ver = "3.0";
	}
	
	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getVoucherID()
	{
		return voucherID;
	}

	public void setVoucherID(String voucherID)
	{
		this.voucherID = voucherID;
	}
}
