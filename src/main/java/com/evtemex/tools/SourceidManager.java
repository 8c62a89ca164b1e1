/*
 * Lazily creates one shared holder for a source id read from the application metadata key
 * EVTEMEX_CHANNEL.
 */
package com.evtemex.tools;

import android.content.Context;

public class SourceidManager {
	
	private static SourceidManager manager;
	private String sourceid = "";
	private static Context mContext;

	private SourceidManager(Context context) {
		mContext = context.getApplicationContext();
		initSourceId();
	}
	
	private void initSourceId(){
		if (StringUtil.isEmpty(sourceid)) {
			sourceid = DeviceUtils
					.getMetaData4Application("EVTEMEX_CHANNEL");
		}
	}

	/**
	 * Only the first call's context is used, and only its application context is stored.
	 */
	public static synchronized SourceidManager getInstance(Context context) {
		if (manager == null) {
			manager = new SourceidManager(context);
		}
		return manager;
	}
	/**
	 * A null or blank id triggers one more metadata read on each call until a value is found.
	 */
	public String getSourceid(){
		if(null == sourceid || ("").equals(sourceid.trim())){
			initSourceId();
		}
		return sourceid;
	}

}
