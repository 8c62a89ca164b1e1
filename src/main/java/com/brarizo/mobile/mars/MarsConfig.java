/*
 * Singleton holding the visual-tracking service address and the tracking configuration fetched
 * from it, mirrored in preferences under "bfd_mars_url" and "bfd_mars_conf". load() fills both
 * fields from preferences, refreshUrl() copies the address from AgentConfig, and resetConfig()
 * clears the configuration until MarsHelper.reload() stores a new one through setConfig.
 */
package com.brarizo.mobile.mars;

import android.content.Context;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.net.Storage;

/**
 * 可视化埋点配置：埋点服务地址（mars_url）和从配置地址取回的埋点配置，保存在偏好中。
 */
public final class MarsConfig {

	private static final MarsConfig instance = new MarsConfig();

	/**
	 * Application context kept by load() or resetConfig(); while it is null, setConfig updates
	 * memory only and nothing is persisted.
	 */
	private Context context;

	private String url;

	private String config;

	private MarsConfig() {
	}

	public static MarsConfig getInstance() {
		return instance;
	}

	/**
	 * 读取保存的地址和配置
	 */
	public void load(Context context) {
		this.context = context.getApplicationContext();
		url = Storage.getStringPref(context, "bfd_mars_url");
		config = Storage.getStringPref(context, "bfd_mars_conf");
	}

	/**
	 * 保存服务端下发的新地址
	 */
	public void refreshUrl(Context context) {
		url = AgentConfig.getInstance().getMarsUrl();
		Storage.putStringPref(context, "bfd_mars_url", url);
	}

	/**
	 * 清除保存的配置，等待重新获取
	 */
	public void resetConfig(Context context) {
		this.context = context.getApplicationContext();
		config = null;
		Storage.putStringPref(context, "bfd_mars_conf", "");
	}

	void setConfig(String config) {
		this.config = config;
		if (context != null) {
			Storage.putStringPref(context, "bfd_mars_conf", config);
		}
	}

	public String getUrl() {
		return url;
	}

	public String getConfig() {
		return config;
	}
}
