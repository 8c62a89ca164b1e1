/*
 * Mutable route point with double-precision x and y, both 0 until set.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/**
 * @ClassName: IndoorPoint
 * @Description:路径点坐标
 */
public class IndoorPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public double x;
	public double y;
}
