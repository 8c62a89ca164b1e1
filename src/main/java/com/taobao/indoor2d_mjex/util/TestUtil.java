/*
 * Writes a building's source ID, latitude, longitude and the points of each geometry, one x|y pair
 * per line, to the Android info log under the tag TestUtil.
 */
package com.taobao.indoor2d_mjex.util;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.util.ArrayList;

public class TestUtil {

	public final static String TAG = TestUtil.class.getSimpleName();

	public static void printIndoorBuilding(IndoorBuilding indoor) {
		StringBuilder sb = new StringBuilder();

		sb.append("ID = " + indoor.mStrSourceID).append(" \n");
		sb.append("mLat = " + indoor.mLat).append(" \n");
		sb.append("mLon = " + indoor.mLon).append(" \n");

		ArrayList<ArrayList<Point2dFloat>> geoms = indoor.mGeometryList;

		for (ArrayList<Point2dFloat> geom : geoms) {
			sb.append(getPosString(geom));
		}

		android.util.Log.i(TAG, sb.toString());
	}

	/**
	 * Each geometry becomes its own block, headed by a point : x|y line and closed by a blank
	 * line, so the shapes can be told apart in the log.
	 */
	private static String getPosString(ArrayList<Point2dFloat> geom) {

		StringBuilder sb = new StringBuilder();
		sb.append(" point : x|y \n");
		for (Point2dFloat geo : geom) {
			sb.append(geo.x).append("|").append(geo.y).append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}
}
