/*
 * Holds a longitude and latitude pair as doubles, set at construction.
 */
package com.autonavi.indoor2d.sdk.model;

public class IndoorLonlat {
	public double mLongitude;
	public double mLatitude;
	public IndoorLonlat(double mLon, double mLat)
	{
		mLongitude = mLon;
		mLatitude = mLat;
	}
}
