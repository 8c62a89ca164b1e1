/*
 * Plain input holder whose fields FastBuyCreateOrderBusiness copies one-to-one into the order
 * request.
 */
package com.evtemex.business;

public class FastBuyCreateOrderParam {
	/**
	 * 订单号
	 */
	public String tradeNo;
	/**
	 * 店铺id
	 */
	public long storeId;
	/**
	 * 订单摘要
	 */
	public String subject;
	/**
	 * 总金额
	 */
	public long totalFee;
	/**
	 * 不参与优惠计算的金额
	 */
	public long undiscountableFee;
}
