package com.brarizo.mobile.net;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.UUID;

/**
 * 
 *         环境信息工具类
 */
public final class CommonUtils {
	
	@SuppressLint("DefaultLocale")
	public static String currentTimeSeconds() {
		String currentTime = "";
		try {
			currentTime = String.format(currentTime, System.currentTimeMillis() / 1000.0);
		} catch (Exception e) {
			currentTime = String.valueOf(System.currentTimeMillis() / 1000.0);
		}
		return currentTime;
	}

	/**
	 * 生成Uuid
	 * 
	 * @return Uuid
	 */
	public static String generateUuid() {
		String returnString = null;
		UUID uuid = UUID.randomUUID();
		long currentTime = System.currentTimeMillis();
		try {
			if ((uuid != null) && (uuid.toString() != null))
				returnString = CryptoUtils.digestHex(uuid.toString() + String.valueOf(currentTime));
		} catch (Exception e) {
		}

		if (isEmpty(returnString)) {
			UUID uuid2 = UUID.randomUUID();
			try {
				if ((uuid2 != null) && (uuid2.toString() != null))
					returnString = uuid2.toString().replace("-", "");
				else
					returnString = CryptoUtils.digestHex(String.valueOf(System.currentTimeMillis()));

			} catch (Exception e) {

			}
		}

		return returnString;
	}

	public static String getProcessName(Context context, int pid) {
		try {

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
			if (runningApps == null) {
				return null;
			}

			for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
				if (procInfo.pid == pid) {
					return procInfo.processName;
				}
			}
		}
		catch (final Exception ignored) {

		}
		return null;
	}

	public static String getStackTraceString(Throwable throwable) {

		if (throwable == null) {
			return null;
		}
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);

			Throwable cause = throwable.getCause();
			if (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}

			String crash = sw.toString();
			try {
				sw.close();
			}
			catch (Exception ioe) {

			}
			pw.close();
			return crash;

		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 是否有权限
	 * 
	 * @param context
	 *            上下文
	 * @param permission
	 *            权限
	 * @return 是否有权限
	 */
	public static boolean hasPermission(final Context context, final String permission) {
		try {
			if ((context != null)
					&& (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
				return true;
			}
			return false;
		}
		catch (final Exception ex) {
			return false;
		}
	}

	public static boolean isEmpty(String s) {
		if (s == null || "".equals(s))
			return true;
		else
			return false;
	}


}
