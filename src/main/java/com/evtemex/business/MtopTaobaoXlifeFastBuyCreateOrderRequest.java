/*
 * Request parameters for creating a fast-buy order. The endpoint name, version and ecode and
 * session flags come first, followed by the amounts, trade number, subject and store id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeFastBuyCreateOrderRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.fastBuyCreateOrder";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long totalFee = 0;
    //交易单号
    public String tradeNo = null;
    //描述
    public String subject = null;
    //不可优惠的金额
    public long undiscountableFee = 0;
    //店铺id
    public long storeId = 0;
}
