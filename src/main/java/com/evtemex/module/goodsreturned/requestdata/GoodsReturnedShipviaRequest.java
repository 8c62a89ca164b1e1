/*
 * Request for the order.getshipvialist interface; it takes only the user id.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 物流公司
 */
public class GoodsReturnedShipviaRequest extends BasicRequest {
	public GoodsReturnedShipviaRequest() {
		interfaceName = "order.getshipvialist";
	}
	public String userid;// 	否 会员id
}
