/*
 * Plain double-precision bounds with public fields; the constructor stores them as given, without
 * putting min and max in order.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

/**
 * 二维双精度矩形（经纬度范围）
 */
public class Rect2dDouble {
	public double xmin;
	public double ymin;
	public double xmax;
	public double ymax;

	public Rect2dDouble(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}
}
