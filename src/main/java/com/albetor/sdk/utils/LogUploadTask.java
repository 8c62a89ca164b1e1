/*
 * Sends one HTTP POST of a log buffer off the main thread. Back on the main thread, it stores the
 * proxy flag and whether the server answered 200 through ReportState. ReportHandler creates it
 * with immediate set to true, and that flag only changes the log line.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.albetor.sdk.config.MatoConfig;
import com.albetor.sdk.config.ReportState;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an access log to the report server and records whether it went through. The server's
 * address is the system property mato.upload.url, else the one of {@link MatoConfig}.
 */
final class LogUploadTask extends AsyncTask<Void, Void, Boolean> {

	private static final String logTag = "Mato.LogUploadTask";

	private final byte[] log;

	private final boolean viaProxy;

	private final boolean immediate;

	LogUploadTask(Context context, byte[] log, boolean viaProxy, boolean immediate) {
		this.log = log;
		this.viaProxy = viaProxy;
		this.immediate = immediate;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			// When the system property is set, it takes precedence over the configured address.
			String url = System.getProperty("mato.upload.url", MatoConfig.getUploadUrl());
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Only the connect timeout comes from the Wi-Fi config. No read timeout is set here.
			conn.setConnectTimeout(MatoConfig.getWifiConfig().getTimeout());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			out.write(log);
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// Every exception, from a bad URL to a write error, becomes false and does not escape
			// the task.
			Logger2.log(logTag, "upload failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean succeed) {
		Logger2.log(logTag, "report " + (immediate ? "on realtime" : "on exit") + " succeed: " + succeed);
		// Both values are saved even after a failed upload, so the stored state reflects the
		// latest attempt.
		ReportState.saveViaProxy(viaProxy);
		ReportState.saveLastReport(succeed);
	}
}
