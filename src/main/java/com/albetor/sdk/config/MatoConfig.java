/*
 * Central static configuration: preference keys, server URLs, the auth mode, the report switch, a
 * proxy host and a map of ServerConfig objects keyed by network type. Persisted values follow one
 * pattern: they are encrypted with CryptoUtil and stored as strings in SharedPrefs. A read that
 * finds nothing, or cannot decrypt or parse the value, returns a default (-1, 0, true or null
 * depending on the getter). The auth mode numbers 0, 1 and 2 select direct, proxy and strict mode
 * through the is*AuthMode checks. Several keys name the same preference entries that AuthRecord
 * and ReportState read and write, so resetting here changes what those classes see.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.CryptoUtil;
import com.albetor.sdk.utils.DeviceInfo;
import com.albetor.sdk.utils.Logger2;
import com.albetor.sdk.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public final class MatoConfig {

	private static final String logTag = "Mato.MatoConfig";
	// Preference
	private static String configKey = "config";
	private static final String wsgSupportKey = "wsg_support";
	private static final String authTimeKey = "auth_time";
	private static final String authResultKey = "auth_result";
	private static final String failReasonKey = "fail_reason";
	private static final String authFailTimeKey = "auth_fail_time";
	private static final String ndkVerKey = "ndk_ver";
	private static final String lastProxyKey = "last_proxy";
	private static final String firstTimeKey = "first_time";
	private static final String lastReportKey = "last_report";
	private static final String absoluteFirstTimeKey = "absolute_first_time";

	// Network type
	private static String key2g = "_2g";
	private static String key3g = "_3g";
	private static String key4g = "_4g";
	private static String keyWifi = "wifi";

	// Auth
	private static boolean authInProgress = false;

	// Server addresses
	private static String baseUrl = "http://maa.vendor.example";
	private static String authBaseUrl = "http://mauth.vendor.example";

	// Auth mode
	private static int authMode = 0;

	// Server address
	private static String serverAddress = null;

	// Report switch
	private static boolean reportEnabled = true;

	// Proxy host address
	private static String proxyHost = null;

	// Server configs
	private static Map networkConfigs = new HashMap();

	/*
	 * Binding configuration information to network.
	 */
	static {

		// The wifi entry is the only one whose host is set to null; the 2G, 3G and 4G entries keep
		// the ServerConfig default host.
		ServerConfig defaultConfig = new ServerConfig();
		defaultConfig.setHost(null);
		networkConfigs.put(keyWifi, defaultConfig);

		networkConfigs.put(key2g, new ServerConfig());
		networkConfigs.put(key3g, new ServerConfig());
		networkConfigs.put(key4g, new ServerConfig());
	}

	public static ServerConfig getWifiConfig() {
		return getNetworkConfig(keyWifi);
	}

	public static void setAuthMode(int mode) {
		authMode = mode;
	}

	public static void saveFirstTime(boolean firstTime) {
		try {
			SharedPrefs.putString(firstTimeKey, CryptoUtil.encrypt(String.valueOf(firstTime)));
		} catch (Exception e) {

		}
	}

	public static void setReportEnabled(boolean flag) {
		reportEnabled = flag;
	}

	public static boolean isReportEnabled() {

		return reportEnabled;
	}


	public static int getAuthMode() {
		return authMode;
	}

	public static void saveWsgSupport(int support) {
		try {
			SharedPrefs.putString(wsgSupportKey, CryptoUtil.encrypt(String.valueOf(support)));
		} catch (Exception e) {

		}
	}

	public static void saveConfig(String config) {
		try {
			SharedPrefs.putString(configKey, CryptoUtil.encrypt(config));
		} catch (Exception e) {

		}
	}

	public static ServerConfig getNetworkConfig(String key) {

		// An unknown key, null included, falls back to the 3G entry, so any key yields a config
		// while that entry is in the map.
		ServerConfig config = (ServerConfig) networkConfigs.get(key);

		if (config == null) {
			config = (ServerConfig) networkConfigs.get(key3g);
		}

		return config;
	}

	public static boolean isDirectAuthMode() {
		return authMode == 0;
	}

	public static void saveNdkVersion(int version) {

		try {
			SharedPrefs.putString(ndkVerKey, CryptoUtil.encrypt(String.valueOf(version)));
		} catch (Exception e) {

		}
	}

	public static void setServerAddress(String host) {
		serverAddress = host;
	}

	public static void saveVersion(String ver) {

		// Unlike the other values here, the version is stored without encryption.
		SharedPrefs.putString("version", ver);
	}

	public static boolean isStrictAuthMode() {
		return authMode == 2;
	}

	private static void markAuthInProgress() {
		authInProgress = true;
	}

	private static boolean isAuthInProgress() {
		return authInProgress;
	}

	private static void clearAuthInProgress() {
		authInProgress = false;
	}

	private static ServerConfig selectNetworkConfig() {
		// EDGE and GPRS map to 2G and LTE maps to 4G; null, "3G" and every other name map to 3G.
		String typeName = DeviceInfo.getNetworkTypeName();

		if (typeName == null) {
			return getNetworkConfig(key3g);
		} else if (typeName.equals("3G")) {
			return getNetworkConfig(key3g);
		} else if (typeName.equals("EDGE") || typeName.equals("GPRS")) {
			return getNetworkConfig(key2g);
		} else if (typeName.equals("LTE")) {
			return getNetworkConfig(key4g);
		} else {
			return getNetworkConfig(key3g);
		}
    }

    public static int getWsgSupport() {
		String encVal = SharedPrefs.getString(wsgSupportKey, "");

		// -1 means nothing is saved, and a decrypt or parse failure also returns -1, so the two
		// cases cannot be told apart.
		if (TextUtils.isEmpty(encVal)) {
			return -1;
		}

		try {
			String value = CryptoUtil.decrypt(encVal);

			return Integer.parseInt(value);
		} catch (Exception e) {

		}

		return -1;
	}

	private static boolean isProxyAuthMode() {
		return authMode == 1;
	}

	private static String getAuthFailUrl() {
		return baseUrl + "/frontoffice/authorityFail";
	}

	public static String getUploadUrl() {

		// Upload goes to the base host on port 8888, while the other endpoints use the URL's
		// default port; only the auth check uses authBaseUrl.
		return baseUrl + ":8888/client/upload";
	}

	public static void setProxyHost(String addr) {

		proxyHost = addr;
	}

	public static String getProxyHost() {

		return proxyHost;
	}

	public static String getAuthCheckUrl() {
		return authBaseUrl + "/frontoffice/checkAuthority";
	}

	public static String getNdkCheckUrl() {

		return baseUrl + "/frontoffice/checkNdkVersion";
	}

	/**
	 * Returns the decrypted config, or null when none is saved or decryption fails; the raw stored
	 * value is logged either way.
	 */
	public static String getSavedConfig() {
		String config = SharedPrefs.getString(configKey, "");

		Logger2.log(logTag, "the config is " + config);
		
		if (!TextUtils.isEmpty(config)) {
			
			Logger2.log(logTag, "is not empty");

			try {
				return CryptoUtil.decrypt(config);
			} catch (Exception e) {
				Logger2.log(logTag, "decrypt error");
			}
		}
		
		Logger2.log(logTag, "the config is empty,so return null");

		return null;
	}

	public static String getServerAddress() {

		return serverAddress;
	}

	public static int getNdkVersion() {
		String encVal = SharedPrefs.getString(ndkVerKey, "");

		if (!TextUtils.isEmpty(encVal)) {

			try {
				String value = CryptoUtil.decrypt(encVal);

				return Integer.parseInt(value);
			} catch (Exception e) {

			}
		}

		return 0;
	}

	/**
	 * Marks the next start as a first time and empties the saved config, auth result, last proxy
	 * and last report entries. Afterwards AuthRecord.getAuthResult returns 0 and
	 * ReportState.isLastReportSucceed returns false.
	 */
	private static void resetAuthState() {
		saveFirstTime(true);
		SharedPrefs.putString(configKey, null);
		SharedPrefs.putString(authResultKey, "");
		SharedPrefs.putString(lastProxyKey, "");
		SharedPrefs.putString(lastReportKey, "");
	}

	public static boolean isFirstTime() {

		String encVal = SharedPrefs.getString(firstTimeKey, "");

		if (!TextUtils.isEmpty(encVal)) {

			try {
				String value = CryptoUtil.decrypt(encVal);

				return Boolean.parseBoolean(value);
			} catch (Exception e) {

			}
		}

		// With nothing stored or an unreadable value, the app counts as starting for the first
		// time.
		return true;
	}

	public static boolean isAbsoluteFirstTime() {
		String encVal = SharedPrefs.getString(absoluteFirstTimeKey, "");

		// Only emptiness is checked, so the marker's content does not matter: the first call
		// returns true and saves it, and later calls return false. If encryption throws, nothing
		// is saved and the next call returns true again.
		if (TextUtils.isEmpty(encVal)) {
			try {
				SharedPrefs.putString(absoluteFirstTimeKey, CryptoUtil.encrypt("H2"));
			} catch (Exception e) {

			}

			return true;
		}

		return false;
	}
}
