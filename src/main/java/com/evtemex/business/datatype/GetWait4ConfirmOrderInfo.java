/*
 * Holds what starting a payment returns for the wait-for-payment screen: trade number and status,
 * amounts, store, the offered payment channels, and rights shown after payment, plus a useOld
 * flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.PayChannelInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发起支付，返回的信息，主要用于等待支付界面的支付渠道显示
 */
public class GetWait4ConfirmOrderInfo implements Keep, Serializable {

    /**
     * 如果老版本，true
     */
    public boolean useOld;

    /**
     * type:string
     */
    public String subject;

    /**
     * A single rights object, kept apart from the showGiftsAfterPaid list further down.
     */
    public FlashPayRightsInfo rights;
    /**
     * A primitive long, so it reads as 0 when never set.
     */
    public long userId;
    /**
     * 交易号
     * type:string
     */
    public String tradeNo;
    /**
     * 当前状态
     * type:string
     */
    public String tradeStatus;


    /**
     * 支付渠道列表
     * type:array
     */
    public ArrayList<PayChannelInfo> payChannels;
    /**
     * type:long
     */
    public long totalAmount;
    /**
     * 不可优惠金额
     * type:long
     */
    public long undiscountableAmount;
    /**
     * type:string
     */
    public String storeName;
    /**
     * type:long
     */
    public long storeId;

    /**
     * 支付成功可见的特权
     */
    public ArrayList<PayReturnRights> showGiftsAfterPaid;


}
