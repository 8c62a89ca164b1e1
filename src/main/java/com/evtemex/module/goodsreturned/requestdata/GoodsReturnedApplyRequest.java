package com.evtemex.module.goodsreturned.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**
 * 退货单申请页面
 */
public class GoodsReturnedApplyRequest extends BasicRequest {
	/**
	 * Loads the return application page for one order; orderid, itemcodes and rmatype are
	 * required.
	 */
	public GoodsReturnedApplyRequest() {
		interfaceName = "rma.rmaapply";
	}
	public String userid;// 	否 会员id
	public String orderid;//	是	订单id
	public String itemcodes;//	是	type为1时多个订单明细请用,分隔，如果有必传参数则用|连接（id|imgurl),多个以;分隔；type为2时，该字段不传值
	public String rmatype;// 是  0全单退货,1部分退货
}
