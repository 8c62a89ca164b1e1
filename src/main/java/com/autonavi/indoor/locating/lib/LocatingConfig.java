/*
 * Creates one shared instance lazily under a class lock. ConfigManager.setPath writes mSqlitePath.
 */
package com.autonavi.indoor.locating.lib;

/**
 * 定位库配置：指纹库文件路径，以及开始定位前需要下载完成的指纹比例（百分比）
 */
public class LocatingConfig {

	private static LocatingConfig instance;

	public String mSqlitePath = "";
	public int mDownloadPercentageBeforeLocating = 80;

	public static synchronized LocatingConfig getInstance() {
		if (instance == null) {
			instance = new LocatingConfig();
		}
		return instance;
	}
}
