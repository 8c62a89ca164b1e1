/*
 * Holds a line's ids, its type, a point count and one GeoPoint, with no accessors.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 建筑物的线信息
 */
public class BuildingLine {

    private String mPId = null;
    private String mCpId = null;
    private byte mLineType;

    private int mGeoPointsNum;
    private GeoPoint mLineGeo;
}
