/*
 * Float axis-aligned rectangle with tests for overlap, for containing another rectangle and for
 * containing a point; every test counts the edges as inside. The no-argument form leaves all
 * bounds at 0.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

import java.io.Serializable;

/**
 * 二维浮点矩形（最小外包矩形）
 */
public class Rect2dFloat implements Serializable {
	private static final long serialVersionUID = 1L;

	public float xmin;
	public float ymin;
	public float xmax;
	public float ymax;

	public Rect2dFloat() {
	}

	public Rect2dFloat(float xmin, float ymin, float xmax, float ymax) {
		setData(xmin, ymin, xmax, ymax);
	}

	public void setData(float xmin, float ymin, float xmax, float ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	/**
	 * width and height come out negative when min exceeds max, since nothing here orders the
	 * bounds.
	 */
	public float width() {
		return xmax - xmin;
	}

	public float height() {
		return ymax - ymin;
	}

	/**
	 * 两矩形有公共部分（含边界相接）
	 */
	public boolean isIntersect(Rect2dFloat other) {
		// Disjoint only when one rectangle lies wholly to a side of the other; touching edges
		// count as intersecting, so x ranges [0,1] and [1,2] overlap.
		return !(other.xmin > xmax || other.xmax < xmin || other.ymin > ymax || other.ymax < ymin);
	}

	public boolean isFullyContainRect(Rect2dFloat other) {
		return other.xmin >= xmin && other.xmax <= xmax && other.ymin >= ymin && other.ymax <= ymax;
	}

	public boolean isContainPoint(Point2dFloat pt) {
		return pt.x >= xmin && pt.x <= xmax && pt.y >= ymin && pt.y <= ymax;
	}
}
