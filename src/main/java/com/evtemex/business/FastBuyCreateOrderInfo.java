package com.evtemex.business;

import com.evtemex.business.datatype.ShowGiftsAfterPaidInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 闪购订单信息
 *
 */
public class FastBuyCreateOrderInfo implements Keep, Serializable {
	/**
	 * 用户ID
	 */
	public long buyerId;
	/**
	 * 用户昵称
	 */
	public String buyerNick;
	/**
	 * 外部订单ID
	 */
	public String outTradeNo;
	/**
	 * 支付渠道
	 */
	public ArrayList<PayChannelInfo> payChannels;
	/**
	 * 权益计算结果
	 */
	public RecalRightsModelInfo rights;
	/**
	 * 支付完成后赠送的商品
	 */
	public ArrayList<ShowGiftsAfterPaidInfo> showGiftsAfterPaid;
	/**
	 * 店铺id
	 */
	public long storeId;
	/**
	 * 店铺名称
	 */
	public String storeName;
	/**
	 * 订单金额
	 */
	public long totalAmount;
	/**
	 * 订单号
	 */
	public String tradeNo;
}
