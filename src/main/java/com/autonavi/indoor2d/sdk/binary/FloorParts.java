/*
 * Holds one part of a floor as a list of OffsetPoint outline points plus a separate point count.
 * The count and the list are set independently, so nothing here keeps the count equal to the list
 * size. The list defaults to empty, and the constructor and setter store the given reference.
 */
package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层的组成部分
 */
public class FloorParts {

    private int mFloorPartsGeoCounts;

    private List<OffsetPoint> mFloorOutlineList = new ArrayList<OffsetPoint>();

    public FloorParts() {
        super();
    }

    public FloorParts(int mFloorPartsGeoCounts,
            List<OffsetPoint> mFloorOutlineList) {
        super();
        this.mFloorPartsGeoCounts = mFloorPartsGeoCounts;
        this.mFloorOutlineList = mFloorOutlineList;
    }

    public int getFloorPartsGeoCounts() {
        return mFloorPartsGeoCounts;
    }

    public void setFloorPartsGeoCounts(int mFloorPartsGeoCounts) {
        this.mFloorPartsGeoCounts = mFloorPartsGeoCounts;
    }

    public List<OffsetPoint> getFloorOutlineList() {
        return mFloorOutlineList;
    }

    public void setFloorOutlineList(List<OffsetPoint> mFloorOutlineList) {
        this.mFloorOutlineList = mFloorOutlineList;
    }

}
