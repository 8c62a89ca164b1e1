/*
 * Checks for a patch file named "wspx.p" in the device storage directory and whether that file was
 * modified within the last week.
 */
package com.albetor.sdk.utils;

import java.io.File;
import java.util.Date;

public final class PatchFileUtil {

	private static final String logTag = "DeltaUtil";
	private static final String tempPatchName = "wspx.tmp";
	private static final String patchFileName = "wspx.p";

	public static boolean hasPatchFile() {
		String path = DeviceInfo.getStorageDir().getAbsolutePath() + File.separator + patchFileName;

		boolean result = new File(path).exists();

		return result;
	}

	public static boolean isPatchRecent() {
		String patchPath = DeviceInfo.getStorageDir().getAbsolutePath() + File.separator + patchFileName;

		File patch = new File(patchPath);
		Logger2.log(logTag, "the current time is:" + new Date().getTime());
		Logger2.log(logTag, "the last modified patch time is:" + patch.lastModified());
		// age in seconds, compared against one week
		long timeInterval = (new Date().getTime() - patch.lastModified()) / 1000;
		
		// File.lastModified returns 0 for a missing file, so its age counts from the epoch and
		// this returns false. A file dated in the future gives a negative age and returns true.
		return timeInterval <= 604800L;
	}
}
