/*
 * Collects the parts decoded from a building's binary data: a header, building info, outline
 * points, per-floor index, name and nona lists, the floors themselves, a Model and a Classfy. It
 * only stores and returns these values. Callers fill it through the nine-argument constructor or
 * through the setters. The list fields start as empty ArrayLists, so a Building made with the
 * no-argument constructor returns empty lists rather than null until a setter replaces them.
 */
package com.autonavi.indoor2d.sdk.binary;

import com.autonavi.indoor2d.sdk.binary.v2.Model;
import com.autonavi.indoor2d.sdk.binary.v3.Classfy;

import java.util.ArrayList;
import java.util.List;

/**
 * 建筑物类，binary解析后的内容存入该类
 */

public class Building {

	/**
	 * Fixed lengths, exposed as public constants for code that reads the binary layout.
	 */
	public final static int HEAD_LENGTH = 20;// 头信息的长度
	public final static int FLOOR_NONA_LENGTH = 8;// 楼层nona字段的长度
	public final static int FLOOR_NAME_LENGTH = 32;// 楼层name字段的长度

	private Header mHeader = null;// 头部信息

	private BuildingInfo mBuildingInfo = null;// 建筑物信息

	private List<OffsetPoint> mBuildingOutlineList = new ArrayList<OffsetPoint>();// 建筑物轮廓点

	private List<Integer> mFloorIndexList = new ArrayList<Integer>();// 楼层索引
	private List<String> mFloorNameList = new ArrayList<String>();// 楼层名称
	private List<String> mFloorNonaList = new ArrayList<String>();// 楼层nona

	private List<Floor> mFloorList = new ArrayList<Floor>();// 建筑物楼层内容

	private Model mModel = null;// 模型文件信息

	// 分类资源结构
	private Classfy mClassfy = null;

	public Building() {
		super();
	}

	/**
	 * Stores each argument reference as is, with no copying or null checks. A null list passed
	 * here replaces the empty default, and later changes to a caller's list are seen through the
	 * getters.
	 */
	public Building(Header mHeader, BuildingInfo mBuildingInfo,
			List<OffsetPoint> mBuildingOutlineList,
			List<Integer> mFloorIndexList, List<String> mFloorNameList,
			List<String> mFloorNonaList, List<Floor> mFloorList, Model mModel,
			Classfy mClassfy) {
		super();
		this.mHeader = mHeader;
		this.mBuildingInfo = mBuildingInfo;
		this.mBuildingOutlineList = mBuildingOutlineList;
		this.mFloorIndexList = mFloorIndexList;
		this.mFloorNameList = mFloorNameList;
		this.mFloorNonaList = mFloorNonaList;
		this.mFloorList = mFloorList;
		this.mModel = mModel;
		this.mClassfy = mClassfy;
	}

	public Classfy getClassfy() {
		return mClassfy;
	}

	public void setClassfy(Classfy mClassfy) {
		this.mClassfy = mClassfy;
	}

	public Model getModel() {
		return mModel;
	}

	public void setModel(Model mModel) {
		this.mModel = mModel;
	}

	public Header getHeader() {
		return mHeader;
	}

	public void setHeader(Header mHeader) {
		this.mHeader = mHeader;
	}

	public BuildingInfo getBuildingInfo() {
		return mBuildingInfo;
	}

	public void setBuildingInfo(BuildingInfo mBuildingInfo) {
		this.mBuildingInfo = mBuildingInfo;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this Building.
	 */
	public List<OffsetPoint> getBuildingOutlineList() {
		return mBuildingOutlineList;
	}

	public void setBuildingOutlineList(List<OffsetPoint> mBuildingOutlineList) {
		this.mBuildingOutlineList = mBuildingOutlineList;
	}

	public List<Integer> getFloorIndexList() {
		return mFloorIndexList;
	}

	public void setFloorIndexList(List<Integer> mFloorIndexList) {
		this.mFloorIndexList = mFloorIndexList;
	}

	public List<String> getFloorNameList() {
		return mFloorNameList;
	}

	public void setFloorNameList(List<String> mFloorNameList) {
		this.mFloorNameList = mFloorNameList;
	}

	public List<String> getFloorNonaList() {
		return mFloorNonaList;
	}

	public void setFloorNonaList(List<String> mFloorNonaList) {
		this.mFloorNonaList = mFloorNonaList;
	}

	public List<Floor> getFloorList() {
		return mFloorList;
	}

	public void setFloorList(List<Floor> mFloorList) {
		this.mFloorList = mFloorList;
	}

}
