/*
 * Serializable pair of a category code and its name. Unlike the other binary records it has a
 * no-argument constructor and setters, so it can be made empty and filled field by field.
 */
package com.autonavi.indoor2d.sdk.binary.v3;

import java.io.Serializable;

/**
 * 分类信息：分类编码（如 AM0001）与分类名称
 */
public class ClassfyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed widths of the code and name fields in the binary record.
	 */
	public final static int CLASSFY_TYPE_LENGTH = 8;// 分类编码字段的长度
	public final static int CLASSFY_NAME_LENGTH = 32;// 分类名称字段的长度

	private String mClassfyType;// 分类编码
	private String mClassfyName;// 分类名称

	public ClassfyInfo() {
		super();
	}

	public ClassfyInfo(String mClassfyType, String mClassfyName) {
		super();
		this.mClassfyType = mClassfyType;
		this.mClassfyName = mClassfyName;
	}

	public String getClassfyType() {
		return mClassfyType;
	}

	public void setClassfyType(String mClassfyType) {
		this.mClassfyType = mClassfyType;
	}

	public String getClassfyName() {
		return mClassfyName;
	}

	public void setClassfyName(String mClassfyName) {
		this.mClassfyName = mClassfyName;
	}
}
