/*
 * Float 2D point with helpers for direction geometry. generatePoint2 fans out two points at equal
 * angles either side of the direction to another point, and getVectorAngle measures the
 * counter-clockwise turn between two directions seen from this point.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

import java.io.Serializable;

/**
 * 二维浮点坐标点
 */
public class Point2dFloat implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x;
	public float y;

	public Point2dFloat() {
	}

	public Point2dFloat(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Doubles are narrowed to float, keeping only about seven significant digits.
	 */
	public Point2dFloat(double x, double y) {
		this.x = (float) x;
		this.y = (float) y;
	}

	/**
	 * 以本点为顶点，从指向 pTo 的方向分别按 +angle 与 -angle 旋转，沿旋转后的方向取距离为 distance 的两个点。
	 * pTo 与本点重合时两个点都是本点。
	 */
	public Point2dFloat[] generatePoint2(Point2dFloat pTo, double angle, double distance) {
		double dx = pTo.x - x;
		double dy = pTo.y - y;
		double len = Math.sqrt(dx * dx + dy * dy);
		Point2dFloat[] ret = new Point2dFloat[2];
		if (len == 0) {
			ret[0] = new Point2dFloat(x, y);
			ret[1] = new Point2dFloat(x, y);
			return ret;
		}
		// Unit vector toward pTo; rotating it by +angle and -angle (radians) and scaling by
		// distance gives the two points. Example: from (0,0) toward (1,0) with angle π/2 and
		// distance 2 the result is (0,2) and (0,-2).
		double ux = dx / len;
		double uy = dy / len;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		ret[0] = new Point2dFloat((float) (x + distance * (ux * cos - uy * sin)),
				(float) (y + distance * (ux * sin + uy * cos)));
		ret[1] = new Point2dFloat((float) (x + distance * (ux * cos + uy * sin)),
				(float) (y + distance * (-ux * sin + uy * cos)));
		return ret;
	}

	/**
	 * 以本点为顶点，从指向 pNext 的向量逆时针转到指向 pPre 的向量的角度，范围 [0, 2π)
	 */
	public double getVectorAngle(Point2dFloat pPre, Point2dFloat pNext) {
		// atan2 gives each direction in (-π, π], so the difference lies in (-2π, 2π) and the loops
		// fold it into [0, 2π). Example: from the origin, pNext at (1,0) and pPre at (0,1) give
		// π/2; swapping them gives 3π/2.
		double a1 = Math.atan2(pNext.y - y, pNext.x - x);
		double a2 = Math.atan2(pPre.y - y, pPre.x - x);
		double angle = a2 - a1;
		while (angle < 0) {
			angle += 2 * Math.PI;
		}
		while (angle >= 2 * Math.PI) {
			angle -= 2 * Math.PI;
		}
		return angle;
	}
}
