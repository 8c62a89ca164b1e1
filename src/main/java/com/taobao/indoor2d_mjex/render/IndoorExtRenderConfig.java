/*
 * Reads one flag, showExtRenderAllFloor, from the JSON asset indoor/config.txt; the flag decides
 * whether custom shapes are drawn on every floor.
 */
package com.taobao.indoor2d_mjex.render;

import android.content.Context;

import com.autonavi.indoor2d.sdk.util.AssetsManager;

import org.json.JSONObject;

/**
 * 自定义渲染配置文件
 */
public class IndoorExtRenderConfig {
	private Context mContext;
	private boolean mIsRenderAllFloor; // 是否自定义渲染所有楼层

	public IndoorExtRenderConfig(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// Runs first so that true still applies when the file is missing or cannot be parsed.
		initDefault();
		String configJson = AssetsManager.getStringFromAssetsFile(mContext, "indoor/config.txt");
		try {
			JSONObject json = new JSONObject(configJson);
            //是否自定义渲染所有楼层
			mIsRenderAllFloor = json.optBoolean("showExtRenderAllFloor", true);
		} catch (Exception e) {
			// 配置无法解析时保留默认值
		}
	}

	private void initDefault(){
		mIsRenderAllFloor = true;
	}
	
	public boolean isRenderAllFloor() {
		return mIsRenderAllFloor;
	}
}
