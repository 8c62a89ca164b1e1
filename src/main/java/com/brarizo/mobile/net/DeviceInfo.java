package com.brarizo.mobile.net;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 手机信息
 */
@SuppressLint("NewApi")
public final class DeviceInfo {

	// 经度
	public static double longitude;

	// 纬度
	public static double latitude;

	// 包名
	public static String packageName;

	// 手机 IMEI
	public static String imei;

	// 手机 IMSI
	public static String imsi;

	// MacAddress
	public static String macAddress;

	// SimOperator
	public static String simOperator;

	// Device Serial
	public static String deviceSerial;

	public static String androidId;

	public static String osVersion;

	public static String deviceModel;

	public static String deviceBrand;

	public static String timeZone;

	public static String language;

	// 分辨率
	public static String screenSize;

	// IpAddress
	public static String ipAddress;

	// Network Operator
	public static String networkOperator;

	public static String getMetaData(Context context, String strMetaData) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			if (null != pm) {
				ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}
		}
		catch (Exception e) {
			// 捕获所有异常
			return null;
		}
		if (ai != null && null != ai.metaData) {
			return ai.metaData.getString(strMetaData);
		}
		return null;
	}

	/**
	 * 获取已安装的应用
	 * 
	 * @param context
	 *            上下文
	 * @param limit
	 *            最多返回条数
	 * @return 已安装的应用集合
	 */
	public static JSONArray getInstalledApps(final Context context, final int limit) {
		JSONArray jsonArray = new JSONArray();
		if (null == context || limit <= 0) {
			return jsonArray;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
			for (final PackageInfo info : listPackageInfo) {
				final String packageName = info.packageName;
				final ApplicationInfo applicationInfo = info.applicationInfo;
				final String applicationName = applicationInfo.loadLabel(packageManager).toString();
				final boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;

				try {
					if (jsonArray.length() < limit) {
						if (!isSystem) {
							JSONObject appJsonObj = new JSONObject();
							appJsonObj.put("package", packageName);
							appJsonObj.put("name", applicationName);
							jsonArray.put(appJsonObj);
						}
					}
					else {
						return jsonArray;
					}
				}
				catch (final Exception ignored) {
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return jsonArray;
	}

	/**
	 * 获取 AndroidId
	 * 
	 * @param context
	 *            上下文
	 * @return AndroidId
	 */
	public static String getAndroidId(final Context context) {
		if (null != context) {
			try {
				return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			catch (final Exception ex) {
				Logger2.error(ex, "%s catch error", ex.toString());
			}
		}
		return null;
	}

	/**
	 * 获取 MacAddress
	 * 
	 * @param context
	 *            上下文
	 * @return MacAddress
	 */
	public static String getMacAddress2(final Context context) {
		try {
			String macAddress = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getMacAddress() != null) {
					macAddress = wifiManager.getConnectionInfo().getMacAddress().replace(":", "");
					if (StringChecker.hasVariedChars(macAddress)) {
						return macAddress;
					}
				}
			}
			else {
				byte[] bytes = NetworkInterface.getByName("wlan0").getHardwareAddress();
				if (bytes != null) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < bytes.length; ++i) {
						String temp = Integer.toHexString(bytes[i] & 0xff);
						if (temp.length() == 1) {
							temp = 0 + temp;
						}
						sb.append(temp);
					}
					macAddress = sb.toString();
					if (macAddress != null) {
						macAddress = macAddress.replace(":", "");
						if (StringChecker.hasVariedChars(macAddress)) {
							return macAddress;
						}
					}
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return null;
	}

	/**
	 * 更新 gps 经纬度
	 * 
	 * @param context
	 *            上下文
	 */
	public static void updateLocation(final Context context) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED || packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				Location location = null;
				final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				final EmptyLocationListener locationListener = new EmptyLocationListener();
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					DeviceInfo.latitude = location.getLatitude();
					DeviceInfo.longitude = location.getLongitude();
				}
				locationManager.removeUpdates(locationListener);
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
	}

	/**
	 * 获取 IpAddress
	 * 
	 * @param context
	 *            上下文
	 * @return IpAddress
	 */
	public static String getIpAddress2(final Context context) {
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkinfo) {
				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
					final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					final WifiInfo wifiinfo = wifiManager.getConnectionInfo();
					final int ipAddress = wifiinfo.getIpAddress();
					return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
							+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
				}
				else {
					final Enumeration<NetworkInterface> faces = NetworkInterface.getNetworkInterfaces();
					String result = null;
					while (faces.hasMoreElements()) {
						final NetworkInterface face = faces.nextElement();
						final Enumeration<InetAddress> address = face.getInetAddresses();
						while (address.hasMoreElements()) {
							final InetAddress ip = address.nextElement();
							if (!ip.isLoopbackAddress()) {
								result = ip.getHostAddress().toString();
							}
						}
					}
					return result;
				}
			}
		}
		catch (final Exception ex) {
		}
		return null;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 *            上下文
	 * @return 网络类型
	 */
	public static String getNetworkType(final Context context) {
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkinfo) {
				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				}
				else {
					switch (networkinfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
						return "";
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						return "";
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						return "";
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						return "";
					case TelephonyManager.NETWORK_TYPE_HSPA:
						return "";
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						return "";
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return "";
					case TelephonyManager.NETWORK_TYPE_UMTS:
						return "";
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return "";
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						return "";
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return "";
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return "";
					case TelephonyManager.NETWORK_TYPE_LTE:
						return "";
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return "";
					case TelephonyManager.NETWORK_TYPE_EDGE:
						return "";
					default:
						return "unknown";
					}
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return null;
	}

	/**
	 * 是否联网
	 * 
	 * @param context
	 *            上下文
	 * @return 是否有网络处于连接状态
	 */
	public static boolean isNetworkConnected(final Context context) {
		try {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				final NetworkInfo[] infoList = cm.getAllNetworkInfo();
				if (infoList != null) {
					for (int i = 0; i < infoList.length; i++) {
						if (infoList[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return false;
	}

	/**
	 * 获取分辨率
	 * 
	 * @param context
	 *            上下文
	 * @return 分辨率
	 */
	public static String getScreenSize(final Context context) {
		try {
			String screenSize = null;
			final int sdkVer = Build.VERSION.SDK_INT;
			final DisplayMetrics dm = new DisplayMetrics();
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			final Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			if (sdkVer < Build.VERSION_CODES.HONEYCOMB_MR2) {
				height = dm.heightPixels;
			}
			else if (sdkVer == Build.VERSION_CODES.HONEYCOMB_MR2) {
				try {

					final Method mt = display.getClass().getMethod("getRealHeight");
					height = (Integer) mt.invoke(display);
				}
				catch (final Exception ignored) {
				}
			}
			else if (sdkVer > Build.VERSION_CODES.HONEYCOMB_MR2 && sdkVer < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					final Method mt = display.getClass().getMethod("getRawHeight");
					height = (Integer) mt.invoke(display);
				}
				catch (final Exception ignored) {

				}
			}
			else {
				try {
					final Point point = new Point();
					final Method mt = Display.class.getMethod("getRealSize", Point.class);
					mt.invoke(display, point);
					height = point.y;
				}
				catch (final Exception ignored) {

				}
			}
			screenSize = String.format(Locale.US, "", width, height);
			DeviceInfo.screenSize = screenSize;
			return screenSize;
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return null;
	}

	/**
	 * 获取手机类型
	 * 
	 * @param context
	 *            上下文
	 * @return 手机类型
	 */
	private static String getPhoneType2(final Context context) {

		try {
			if (CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				final int type = manager.getPhoneType();
				switch (type) {
				case TelephonyManager.PHONE_TYPE_GSM:
					return "";
				case TelephonyManager.PHONE_TYPE_CDMA:
					return "";
				case TelephonyManager.PHONE_TYPE_SIP:
					return "";
				default:
					return "unknown";
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return "unknown";
	}

	/**
	 * 获取基站信息
	 * 
	 * @param context
	 *            上下文
	 * @return 基站信息
	 */
	public static JSONObject getCellInfo(final Context context) {
		JSONObject cellInfo = new JSONObject();
		if (context == null) {
			return cellInfo;
		}
		try {
			if (CommonUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || CommonUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					CellLocation cellLocation = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
					if (cellLocation instanceof GsmCellLocation) {
						cellInfo.put("", ((GsmCellLocation) cellLocation).getLac());
						cellInfo.put("cell_id", ((GsmCellLocation) cellLocation).getCid());
					}
					else if (cellLocation instanceof CdmaCellLocation) {

						cellInfo.put("", ((CdmaCellLocation) cellLocation).getNetworkId());
						cellInfo.put("", ((CdmaCellLocation) cellLocation).getBaseStationId());
					}
					cellInfo.put("phoneType", getPhoneType2(context));
					cellInfo.put("", DeviceInfo.deviceSerial);
					cellInfo.put("", DeviceInfo.networkOperator);
				}
				else {
					List<CellInfo> cellInfos = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
					if (cellInfos != null) {
						for (CellInfo cellinfo : cellInfos) {
							// Only the serving cell is reported; neighbour cells would overwrite its keys.
							if (!cellinfo.isRegistered()) {
								continue;
							}
							cellInfo.put("time", cellinfo.getTimeStamp());
							if (cellinfo instanceof CellInfoGsm) {
								cellInfo.put("phoneType", "");
								cellInfo.put("", ((CellInfoGsm) cellinfo).getCellIdentity().getMcc());
								cellInfo.put("", ((CellInfoGsm) cellinfo).getCellIdentity().getMnc());
								cellInfo.put("", ((CellInfoGsm) cellinfo).getCellIdentity().getLac());
								cellInfo.put("cell_id", ((CellInfoGsm) cellinfo).getCellIdentity().getCid());
								cellInfo.put("signalstrength", ((CellInfoGsm) cellinfo).getCellSignalStrength());
							}
							else if (cellinfo instanceof CellInfoCdma) {
								cellInfo.put("phoneType", "");
								cellInfo.put("", DeviceInfo.deviceSerial);
								cellInfo.put("", DeviceInfo.networkOperator);
								cellInfo.put("", ((CellInfoCdma) cellinfo).getCellIdentity().getBasestationId());
								cellInfo.put("", ((CellInfoCdma) cellinfo).getCellIdentity().getNetworkId());
								cellInfo.put("signalstrength", ((CellInfoCdma) cellinfo).getCellSignalStrength());

							}
							else if (cellinfo instanceof CellInfoWcdma) {
								cellInfo.put("phoneType", "");
								cellInfo.put("", ((CellInfoWcdma) cellinfo).getCellIdentity().getMcc());
								cellInfo.put("", ((CellInfoWcdma) cellinfo).getCellIdentity().getMnc());
								cellInfo.put("", ((CellInfoWcdma) cellinfo).getCellIdentity().getLac());
								cellInfo.put("cell_id", ((CellInfoWcdma) cellinfo).getCellIdentity().getCid());
								cellInfo.put("signalstrength", ((CellInfoWcdma) cellinfo).getCellSignalStrength());

							}
							else if (cellinfo instanceof CellInfoLte) {
								cellInfo.put("phoneType", "LTE");
								cellInfo.put("", ((CellInfoLte) cellinfo).getCellIdentity().getMcc());
								cellInfo.put("", ((CellInfoLte) cellinfo).getCellIdentity().getMnc());
								cellInfo.put("cell_id", ((CellInfoLte) cellinfo).getCellIdentity().getCi());
								cellInfo.put("signalstrength", ((CellInfoLte) cellinfo).getCellSignalStrength());
							}
						}
					}
				}
			}
		}
		catch (final Exception ex) {
			Logger2.error(ex, "%s catch error", ex.toString());
		}
		return cellInfo;
	}

}
