/*
 * Request for rma.setrmalogistics, sending the shipping company id, waybill number and freight for
 * the return given by rmaid.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 填写退货物流信息
 */
public class GoodsReturnedExpressRequest extends BasicRequest {
	public GoodsReturnedExpressRequest() {
		interfaceName = "rma.setrmalogistics";
	}
	public String userid;// 	否 会员id
	public String rmaid;//	是	
	public String companyid;//	是
	public String waybillno;//	是	
	public String freight;//	是
}
