/*
 * Container for version-2 model data: a header with counts, the list of model names, and the
 * models grouped by floor. The byte model index carried by point, line and shop models selects a
 * name from mModelNameList by position.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

import java.util.List;

/**
 * 模型文件信息（数据结构版本2起）
 */
public class Model {

	public final static int MODEL_NAME_LENGTH = 32;// 模型名称字段的长度

	private ModelInfo mModelInfo;// 模型文件头
	private List<String> mModelNameList;// 模型名称，下标即模型序号
	private List<FloorModel> mModelFloorList;// 各楼层的模型

	/**
	 * Both lists are kept as passed in, so later changes the caller makes to them show through the
	 * getters.
	 */
	public Model(ModelInfo mModelInfo, List<String> mModelNameList, List<FloorModel> mModelFloorList) {
		super();
		this.mModelInfo = mModelInfo;
		this.mModelNameList = mModelNameList;
		this.mModelFloorList = mModelFloorList;
	}

	public ModelInfo getModelInfo() {
		return mModelInfo;
	}

	public List<String> getModelNameList() {
		return mModelNameList;
	}

	public List<FloorModel> getModelFloorList() {
		return mModelFloorList;
	}
}
