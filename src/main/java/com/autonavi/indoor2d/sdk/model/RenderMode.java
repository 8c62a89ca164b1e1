/*
 * How an area object is shown under one model: model index, style and extra text, which starts
 * empty.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/**
 * @ClassName: RenderMode
 * @Description:功能区在某一概念模型下的展示方式
 */
public class RenderMode implements Serializable {
	private static final long serialVersionUID = 1L;

	public int mModeIndex;// 模型序号
	public int mStyleType;// 该模型下的渲染样式
	public String mPriceInfo = "";// 价格等附加信息
}
