/*
 * Request for the rma.getrmadetail interface, selecting one return by rmaid for a user id.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 退货详情
 */
public class GoodsReturnedDetailRequest extends BasicRequest {
	public GoodsReturnedDetailRequest() {
		interfaceName = "rma.getrmadetail";
	}
	public String userid;// 	否 会员id
	public String rmaid;
}
