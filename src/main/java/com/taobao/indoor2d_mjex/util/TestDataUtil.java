/*
 * Turns fixed arrays of alternating x and y values into points relative to the origin org, scaled
 * by RATE. It supplies road, bus park and mall shapes for tests, and centerPoint holds org itself
 * unscaled.
 */
package com.taobao.indoor2d_mjex.util;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.InvalidObjectException;
import java.util.ArrayList;

public class TestDataUtil {
	/** 心安里做的率，仅供测试使用 */
	public final static float RATE = 1000000;

	private static double[] road = { 120.106211, 30.299932, 120.109109,
			30.300714, 120.108969, 30.300905, 120.106024, 30.300214, };

	private static double[] busPark = { 120.107244, 30.300281 };

	private static double[] mall = { 120.109243, 30.300468, 120.109428,
			30.299292, 120.109631, 30.299932 };

	public static double[] org = { 120.10769857704, 30.2994756555817 };
	public static Point2dFloat centerPoint = new Point2dFloat(org[0], org[1]);

	public static ArrayList<Point2dFloat> getPoint2dFloatArray(double[] datas)
			throws InvalidObjectException {
		ArrayList<Point2dFloat> layerPoints = new ArrayList<Point2dFloat>();

		int len = datas.length;

		// An odd length would leave the last x without a y, so it is rejected before any point is
		// built.
		if ((len % 2) > 0) {
			throw new InvalidObjectException(
					"invalid data, data must be multiple of 2");
		}

		for (int i = 0; i < len; i = i + 2) {
			// For busPark, x is (120.107244 - 120.10769857704) * 1000000 = -454.577 and y is
			// (30.300281 - 30.2994756555817) * 1000000 = 805.344.
			Point2dFloat p = new Point2dFloat((datas[i] - org[0]) * RATE,
					(datas[i + 1] - org[1]) * RATE);
			layerPoints.add(p);
		}
		return layerPoints;
	}

	public static ArrayList<Point2dFloat> getBusDatas()
			throws InvalidObjectException {
		return getPoint2dFloatArray(busPark);
	}

	public static ArrayList<Point2dFloat> getRoadDatas()
			throws InvalidObjectException {
		return getPoint2dFloatArray(road);
	}

	public static ArrayList<Point2dFloat> getMallDatas()
			throws InvalidObjectException {
		return getPoint2dFloatArray(mall);
	}

}
