/*
 * Version-2 model header holding the total model count and the number of floors that carry models;
 * both values are fixed after construction.
 */
package com.autonavi.indoor2d.sdk.binary.v2;

/**
 * 模型文件头：模型个数与含模型的楼层个数
 */
public class ModelInfo {

	private int mModelCount;// 模型个数
	private int mModelFLoorCount;// 模型楼层个数

	public ModelInfo(int mModelCount, int mModelFLoorCount) {
		super();
		this.mModelCount = mModelCount;
		this.mModelFLoorCount = mModelFLoorCount;
	}

	public int getModelCount() {
		return mModelCount;
	}

	public int getModelFLoorCount() {
		return mModelFLoorCount;
	}
}
