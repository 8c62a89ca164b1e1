/*
 * Request for the rma.addrma interface, carrying a user id and a data string.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 新增退货单
 */
public class GoodsReturnedAddRequest extends BasicRequest {
	public GoodsReturnedAddRequest() {
		interfaceName = "rma.addrma";
	}
	public String userid;// 	否 会员id
	public String data;
}
