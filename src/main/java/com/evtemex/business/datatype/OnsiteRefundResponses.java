/*
 * Carries the details of an on-site refund: trade and refund identifiers, the buyer, the refund
 * payment time, the store and a breakdown of refunded amounts. All fields are private and are
 * reached only through paired getters and setters. These just store or return the value, with no
 * checks or conversion. Fee fields are long, while ingotsAmount, gmtRefundPay and fundChange are
 * kept as strings exactly as set.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class OnsiteRefundResponses implements Keep, Serializable {
	private String outTradeNo;
	private String tradeNo;
	private String refundNo;
	/**
	 * refundNumber and refundNo are separate fields with their own accessors, so setting one
	 * leaves the other unchanged.
	 */
	private String refundNumber;
	private String outRefundId;
	private long buyerId;
	private String buyerNick;
	private String gmtRefundPay;
	/**
	 * refundFee and the other long fee fields default to 0 when never set. A 0 therefore cannot
	 * tell an unset fee from a zero amount.
	 */
	private long refundFee;
	private long sendBackFee;
	private String fundChange;
	private String storeName;
	private long refundFundFee;
	private long refundBuyPromotionFee;
	private long refundMJSubsidyFee;
	private long refundStoreMarketingFee;
	/**
	 * ingotsAmount is a String, unlike the long fee fields, so any parsing or formatting of it is
	 * left to the caller.
	 */
	private String ingotsAmount;

	public String getIngotsAmount() {
		return ingotsAmount;
	}

	public void setIngotsAmount(String ingotsAmount) {
		this.ingotsAmount = ingotsAmount;
	}

	public String getRefundNumber() {
		return refundNumber;
	}

	/**
	 * Setters take the new value through a parameter prefixed with m and assign it directly; a
	 * null is stored as it is.
	 */
	public void setRefundNumber(String mRefundNumber) {
		refundNumber = mRefundNumber;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String mOutTradeNo) {
		outTradeNo = mOutTradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String mTradeNo) {
		tradeNo = mTradeNo;
	}

	public String getRefundNo() {
		return refundNo;
	}

	public void setRefundNo(String mRefundNo) {
		refundNo = mRefundNo;
	}

	public String getOutRefundId() {
		return outRefundId;
	}

	public void setOutRefundId(String mOutRefundId) {
		outRefundId = mOutRefundId;
	}

	public long getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(long mBuyerId) {
		buyerId = mBuyerId;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public void setBuyerNick(String mBuyerNick) {
		buyerNick = mBuyerNick;
	}

	public String getGmtRefundPay() {
		return gmtRefundPay;
	}

	public void setGmtRefundPay(String mGmtRefundPay) {
		gmtRefundPay = mGmtRefundPay;
	}

	public String getFundChange() {
		return fundChange;
	}

	public void setFundChange(String mFundChange) {
		fundChange = mFundChange;
	}

	public long getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(long mRefundFee) {
		refundFee = mRefundFee;
	}

	public long getSendBackFee() {
		return sendBackFee;
	}

	public void setSendBackFee(long mSendBackFee) {
		sendBackFee = mSendBackFee;
	}

	public long getRefundFundFee() {
		return refundFundFee;
	}

	public void setRefundFundFee(long mRefundFundFee) {
		refundFundFee = mRefundFundFee;
	}

	public long getRefundBuyPromotionFee() {
		return refundBuyPromotionFee;
	}

	public void setRefundBuyPromotionFee(long mRefundBuyPromotionFee) {
		refundBuyPromotionFee = mRefundBuyPromotionFee;
	}

	public long getRefundMJSubsidyFee() {
		return refundMJSubsidyFee;
	}

	public void setRefundMJSubsidyFee(long mRefundMJSubsidyFee) {
		refundMJSubsidyFee = mRefundMJSubsidyFee;
	}

	public long getRefundStoreMarketingFee() {
		return refundStoreMarketingFee;
	}

	public void setRefundStoreMarketingFee(long mRefundStoreMarketingFee) {
		refundStoreMarketingFee = mRefundStoreMarketingFee;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String mStoreName) {
		storeName = mStoreName;
	}
}
