package com.albetor.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The access log that waits in the SDK's storage folder to be reported, one record a line.
 */
final class AccessLog {

	private static final String logTag = "Mato.AccessLog";

	private static final String logFileName = "access.log";

	private static File logFile = null;

	private static byte[] logData = null;

	private static int recordCount = 0;

	/**
	 * Opens the log file, creating it when it is not there.
	 */
	static void prepare() {
		logFile = new File(DeviceInfo.getStorageDir(), logFileName);
		try {
			logFile.createNewFile();
		} catch (IOException e) {
			Logger2.log(logTag, "can not create the access log");
		}
	}

	/**
	 * Reads the log's records again.
	 */
	static void refresh() {
		logData = null;
		recordCount = 0;
		if (logFile == null || !logFile.exists() || logFile.length() == 0) {
			return;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(logFile);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			logData = out.toByteArray();
			for (byte b : logData) {
				if (b == '\n') {
					recordCount++;
				}
			}
			if (logData[logData.length - 1] != '\n') {
				recordCount++;
			}
		} catch (IOException e) {
			Logger2.log(logTag, "can not read the access log");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Whether the log holds records to report: any at all for an unset report code (-1), else at
	 * least as many as the code.
	 */
	static boolean isReady(int reportCode) {
		if (recordCount == 0) {
			return false;
		}
		return reportCode < 0 || recordCount >= reportCode;
	}

	/**
	 * Hands the read records over for upload and empties the log; null when there are none.
	 */
	static byte[] getLogData() {
		byte[] data = logData;
		logData = null;
		recordCount = 0;
		if (data != null && logFile != null) {
			logFile.delete();
			prepare();
		}
		return data;
	}
}
