/*
 * Carries one building ID and its results for URLCoder.encodeRecordRequest. Both fields start
 * non-null, so encoding needs no null check.
 */
package com.autonavi.indoor.locating.utils;

import com.gallavik.sinan.locating.sdk.LocatingResult;

import java.util.ArrayList;

/**
 * 待上传的定位记录：建筑ID与一组定位结果
 */
public class RecordResult {
	public String mBuildingId = "";
	public ArrayList<LocatingResult> mResults = new ArrayList<LocatingResult>();
}
