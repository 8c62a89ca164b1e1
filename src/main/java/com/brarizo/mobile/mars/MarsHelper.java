/*
 * Starts a background fetch of the tracking configuration from AgentConfig's configuration address
 * and hands a non-empty answer to MarsConfig.setConfig; with no address, no thread starts.
 */
package com.brarizo.mobile.mars;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.NetworkClient;

/**
 * 可视化埋点配置的获取。
 */
public final class MarsHelper {

	/**
	 * 在后台线程从配置地址（mars_conf_address）重新取回埋点配置
	 */
	public static void reload() {
		final String address = AgentConfig.getInstance().getMarsConfAddress();
		if (CommonUtils.isEmpty(address)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String config = NetworkClient.fetchUrlText(address);
				// An empty or failed fetch leaves the current configuration unchanged.
				if (!CommonUtils.isEmpty(config)) {
					MarsConfig.getInstance().setConfig(config);
				}
			}
		}).start();
	}
}
