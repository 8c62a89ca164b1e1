/*
 * Request that recalculates rights for a trade from the chosen options string, the subtotal and
 * the undiscountable amount. Of the requests here, it is the only one that turns off both the
 * ecode and session flags.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRecalRightsSelectionRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.recalRightsSelection";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    //交易号
    public String tradeNo = null;
    //用户id
    public long userId =0;
    //店铺id
    public long storeId = 0;
    //已选优惠集合
    public String options = null;
    //小计金额
    public long totalFee;
    //不可优惠的金额
    public long undiscountableFee ;
}
