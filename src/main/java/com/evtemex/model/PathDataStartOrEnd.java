/*
 * Serializable start or end point of a navigation path: id, description, x and y, id type and a
 * time string.
 */
package com.evtemex.model;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 导航路径的起点或终点
 */
public class PathDataStartOrEnd implements Keep,Serializable {
	/**
	 * 点的ID
	 */
	public String mID;
	/**
	 * 描述
	 */
	public String mDsp;

	/**
	 * x
	 */
	public double mX;
	/**
	 * y
	 */
	public double mY;

	/**
	 * 类型
	 */
	public Integer mIdType;

	public String mTime;
}
