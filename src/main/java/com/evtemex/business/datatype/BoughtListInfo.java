/*
 * Serializable summary row for one purchased order in a list, holding store, seller and buyer ids,
 * amounts, status fields and the per-item list. It repeats several fields of BoughtDetailInfo but
 * has no methods or constants of its own.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class BoughtListInfo implements Keep, Serializable {
    public String movieURL;
    public long storeId;
    public String logoURL;
    public String mallGroupLogoUrl;
    public String storeName;
    public long sellerId;
    public String sellerNick;
    public long buyerId;
    public String outTradeNo;
    /**
     * quantity and quantityStr are both strings, and nothing here ties one to the other.
     */
    public String quantity;
    public String quantityStr;
    public String buyerNick;
    /**
     * Amounts are longs as in BoughtDetailInfo, while ingotsPrice and ingotsAmount stay strings.
     */
    public long totalAmount;
    public long originPrice;
    public long logisticsFee;
    public long unitPoints;
    public long pointsAmount;
    public long buyerTotalFundFee;//优惠券
    public int subOrderType;
    public long promotionPrice;
    public String payIndex;
    public String tradeNo;
    public String statusCode;
    public String statusText;
    public String refundTip;
    public String gmtCreate;
    public String subject;
    public String ingotsPrice;
    public String ingotsAmount;
    public String source;
    public ArrayList<RetailSoldItemInfo> items;
    public String showTime; // 预售发货时间
    public boolean preSale; // 是否预售商品
    public String marketing; // 营销标
    public String roomNum; // 房间号
    /**
     * An int code with no constants defined for it here.
     */
    public int initiatorType;

    public long canRefundFee;// 可退款的商品金额，除去赠品已退款部分
    public long canRefundCount;
    public ArrayList<Operations> operations;

}
