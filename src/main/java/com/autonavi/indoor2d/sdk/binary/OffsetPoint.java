/*
 * An integer latitude and longitude pair compared by value, unlike the double-based GeoPoint; the
 * constructor takes latitude first.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 偏移点，使用int型记录
 */
public class OffsetPoint {

    private int mLat;
    private int mLng;

    public OffsetPoint(int mLat, int mLng) {
        super();
        this.mLat = mLat;
        this.mLng = mLng;
    }

    public OffsetPoint() {
        super();
    }

    public int getLat() {
        return mLat;
    }

    public void setLat(int mLat) {
        this.mLat = mLat;
    }

    public int getLng() {
        return mLng;
    }

    public void setLng(int mLng) {
        this.mLng = mLng;
    }

    @Override
    public String toString() {
        return "OffsetPoint [mLat=" + mLat + ", mLng=" + mLng + "]";
    }

    /**
     * Combines the two ints with the multiplier 31. For example, lat 1 and lng 2 give 31 * (31 +
     * 1) + 2 = 994, while lat 2 and lng 1 give 31 * 33 + 1 = 1024, so the order matters.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mLat;
        result = prime * result + mLng;
        return result;
    }

    /**
     * Equal only for the exact same class with both ints equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OffsetPoint other = (OffsetPoint) obj;
        if (mLat != other.mLat)
            return false;
        if (mLng != other.mLng)
            return false;
        return true;
    }

}
