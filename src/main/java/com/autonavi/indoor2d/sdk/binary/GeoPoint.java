/*
 * A latitude and longitude pair of doubles, compared by value; the constructor takes latitude
 * first, then longitude.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 坐标类
 */
public class GeoPoint {

	/**
	 * Eight bytes each, the size of a Java double.
	 */
	public final static int LNG_LENGTH = 8;
	public final static int LAT_LENGTH = 8;

	private double mLat;
	private double mLng;

	public GeoPoint(double mLat, double mLng) {
		super();
		this.mLat = mLat;
		this.mLng = mLng;
	}

	public GeoPoint() {
		super();
	}

	public double getLat() {
		return mLat;
	}

	public void setLat(double mLat) {
		this.mLat = mLat;
	}

	public double getLng() {
		return mLng;
	}

	public void setLng(double mLng) {
		this.mLng = mLng;
	}

	@Override
	public String toString() {
		return "GeoPoint [mLat=" + mLat + ", mLng=" + mLng + "]";
	}

	/**
	 * Folds each double's 64 bits to 32 by XOR-ing the high half into the low half, then combines
	 * the two results with the multiplier 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(mLat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mLng);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GeoPoint other = (GeoPoint) obj;
		// Comparing bit patterns makes NaN equal NaN and makes 0.0 differ from -0.0, which keeps
		// equals consistent with hashCode.
		if (Double.doubleToLongBits(mLat) != Double.doubleToLongBits(other.mLat))
			return false;
		if (Double.doubleToLongBits(mLng) != Double.doubleToLongBits(other.mLng))
			return false;
		return true;
	}

}
