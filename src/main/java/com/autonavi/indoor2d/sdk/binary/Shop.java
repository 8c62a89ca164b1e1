/*
 * Pairs one ShopInfo with a list of OffsetPoint values for the shop's outline.
 */
package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

public class Shop {
	private ShopInfo mShopInfo = null;
	/**
	 * Starts as an empty list so the no-arg form can be filled with add. The two-arg constructor
	 * and the setter replace it with the caller's list by reference, which may be null.
	 */
	private List<OffsetPoint> mShopOutlineList = new ArrayList<OffsetPoint>();
	
	public Shop() {
		
	}
	
	public Shop(ShopInfo shopinfo, List<OffsetPoint> shopoutlinelist) {
		mShopInfo = shopinfo;
		mShopOutlineList = shopoutlinelist;
	}

	public ShopInfo getShopInfo() {
		return mShopInfo;
	}

	public void setShopInfo(ShopInfo mShopInfo) {
		this.mShopInfo = mShopInfo;
	}

	public List<OffsetPoint> getShopOutlineList() {
		return mShopOutlineList;
	}

	public void setShopOutlineList(List<OffsetPoint> mShopOutlineList) {
		this.mShopOutlineList = mShopOutlineList;
	}
	
}
