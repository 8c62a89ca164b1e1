/*
 * Groups one floor's decoded content: a FloorInfo, a list of FloorParts, a Shop list, and two
 * PubCon lists kept apart as pub and con. The lists start empty, and the full constructor or the
 * setters replace them by reference without copying.
 */
package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层信息
 */

public class Floor {

	private FloorInfo mFloorInfo = null;

	private List<FloorParts> mFloorPartList = new ArrayList<FloorParts>();

	private List<Shop> mShopList = new ArrayList<Shop>();

	private List<PubCon> mPubList = new ArrayList<PubCon>();

	/**
	 * Holds the same element type as mPubList but is a separate list; within this class, which
	 * list a PubCon sits in is the only thing that tells the two kinds apart.
	 */
	private List<PubCon> mConList = new ArrayList<PubCon>();

	public Floor() {
		super();
	}

	public Floor(FloorInfo mFloorInfo, List<FloorParts> mFloorPartList,
			List<Shop> mShopList, List<PubCon> mPubList, List<PubCon> mConList) {
		super();
		this.mFloorInfo = mFloorInfo;
		this.mFloorPartList = mFloorPartList;
		this.mShopList = mShopList;
		this.mPubList = mPubList;
		this.mConList = mConList;
	}

	public FloorInfo getFloorInfo() {
		return mFloorInfo;
	}

	public void setFloorInfo(FloorInfo mFloorInfo) {
		this.mFloorInfo = mFloorInfo;
	}

	public List<FloorParts> getFloorPartList() {
		return mFloorPartList;
	}

	public void setFloorPartList(List<FloorParts> mFloorPartList) {
		this.mFloorPartList = mFloorPartList;
	}

	public List<Shop> getShopList() {
		return mShopList;
	}

	public void setShopList(List<Shop> mShopList) {
		this.mShopList = mShopList;
	}

	public List<PubCon> getPubList() {
		return mPubList;
	}

	public void setPubList(List<PubCon> mPubList) {
		this.mPubList = mPubList;
	}

	public List<PubCon> getConList() {
		return mConList;
	}

	public void setConList(List<PubCon> mConList) {
		this.mConList = mConList;
	}

}
