/*
 * Serializable detail record for one order, holding ids, store and buyer data, long-valued
 * amounts, the payment channel, status fields, and lists of operations, logistics, gifts, refunds,
 * promotions and receiving modes. Status is stored three ways: the int tradeStatusValue, the
 * string statusCode and display text. The class defines constants for both code families but has
 * no method that converts between them. isItemOrder is the only logic and classifies the order
 * from subOrderType; the getters and setters simply expose the public list fields.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class BoughtDetailInfo implements Keep, Serializable {
    /**
     * Values compared against subOrderType; the numbering jumps from 6 to 11, so test them by
     * equality, as isItemOrder does, and not by range.
     */
    public static final int order_type_pos1 = 1;
    public static final int order_type_pos2 = 2;
    public static final int order_type_quan1 = 3;
    public static final int order_type_quan2 = 4;
    public static final int order_type_retail_pos = 5;
    public static final int order_type_retail_app = 6;
    public static final int order_type_anni_pos = 11;
    public static final int order_type_intime_offline = 12;

    /**
     * Int status codes, a family separate from the string codes below; WAIT_FOR_CONFIRM has no int
     * counterpart here.
     */
    public static final int TRADE_ACCEPTED_CODE = 4;
    public static final int TRADE_CLOSED_CODE = 9;
    public static final int TRADE_FINISHED_CODE = 8;
    public static final int TRADE_SUCCESS_CODE = 3;
    public static final int WAIT_BUYER_PAY_CODE = 2;

    /**
     * String status codes with the same names as the int codes; compare them to statusCode with
     * equals, because a deserialized statusCode is a different String instance from these
     * literals.
     */
    public static final String TRADE_ACCEPTED = "TRADE_ACCEPTED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED"; // 交易关闭
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM"; // 待买家确认收货

    public String storeId;
    public String outTradeNo;
    public String storeName;
    public String gmtCreate;
    public String subject;
    public String quantity;
    public String buyerNote;
    public String userPhone;
    public String buyerId;
    public String logoUrl;
    public String buyerNick;
    /**
     * Money and points values are longs, while ingotsPrice and ingotsAmount below are strings;
     * this class does not fix their unit.
     */
    public long totalAmount;
    public long auctionPrice;
    public long promotionPrice;
    public long undiscountableFee;
    public long logisticsFee;
    public long couponBuyFee;
    public long unitPoints;
    public long adjustFee;
    public long pointsAmount;
    public String ingotsPrice;
    public String ingotsAmount;
    public long buyerTotalPromotionFee;//红包
    public long buyerTotalFundFee;//优惠券
    public long buyerTotalRefundFee;
    /**
     * A nested Channel object rather than a plain string, unlike payChannel in ConfirmPayParam.
     */
    public Channel payChannel;
    public String payIndex;
    public int subOrderType;
    /**
     * tradeStatusValue pairs with the *_CODE ints and statusCode with the string constants;
     * nothing in this class keeps the two in step.
     */
    public int tradeStatusValue;
    public String statusCode;
    public String statusText;
    public String tradeNo;
    public String refundTip;
    public String discountType;// 优惠的类型
    public String instantIds;
    public TipVO tipVO;
    public String buyerPayTime;
    public int refundStatus;
    public String alipayRedPakUsedText;
    public long canRefundFee;// 可退款的商品金额，除去赠品已退款部分
    public long canRefundCount;
    public ArrayList<Operations> operations;
    public ArrayList<LogisticsInfo> logisticsModules;
    public ArrayList<PayReturnRights> giftAfterPaidDOs;
    public ArrayList<OnsiteRefundResponses> onsiteRefundResponses;
    public ArrayList<PayReturnRights> showGiftAfterPaidDOs;
    public ArrayList<PromotionBillDOS> promotionBillDOs;
    public ArrayList<ReceivingModesInfo> receivingModes;
    /**
     * Accessors for the list fields; they return and store the same references, so changes made
     * through either path are shared.
     */
    public ArrayList<PayReturnRights> getShowGiftAfterPaidDOs() {
        return showGiftAfterPaidDOs;
    }
    public void setShowGiftAfterPaidDOs(ArrayList<PayReturnRights> showGiftAfterPaidDOs) {
        this.showGiftAfterPaidDOs = showGiftAfterPaidDOs;
    }
    public ArrayList<PromotionBillDOS> getPromotionBillDOs() {
        return promotionBillDOs;
    }

    public void setPromotionBillDOs(ArrayList<PromotionBillDOS> promotionBillDOs) {
        this.promotionBillDOs = promotionBillDOs;
    }

    public ArrayList<OnsiteRefundResponses> getOnsiteRefundResponses() {
        return onsiteRefundResponses;
    }

    public void setOnsiteRefundResponses(ArrayList<OnsiteRefundResponses> onsiteRefundResponses) {
        this.onsiteRefundResponses = onsiteRefundResponses;
    }

    public ArrayList<PayReturnRights> getGiftAfterPaidDOs() {
        return giftAfterPaidDOs;
    }

    public void setGiftAfterPaidDOs(ArrayList<PayReturnRights> giftAfterPaidDOs) {
        this.giftAfterPaidDOs = giftAfterPaidDOs;
    }

    public ArrayList<Operations> getOperations() {
        return operations;
    }

    public void setOperations(ArrayList<Operations> operations) {
        this.operations = operations;
    }

    /**
     * True only for codes 5, 6 and 11. For example, subOrderType 5 gives true, while 1 or 12 gives
     * false.
     */
    public boolean isItemOrder(){
        return subOrderType==order_type_retail_app
                || subOrderType==order_type_retail_pos
                || subOrderType==order_type_anni_pos;
    }

    /**
     * Implements Serializable but not Keep, unlike Channel.
     */
    public static class TipVO implements Serializable {
        public String tip;
    }

    public static class Channel implements Keep,Serializable {
        public String channel;
        public String outCardNo;
        public String channelName;
        public String cardNo;//会员卡卡号
        /**
         * Boxed Long, so it can be null; unboxing it without a check throws when it is unset.
         */
        public Long balance;
        public boolean balanceEnough;
    }
}
