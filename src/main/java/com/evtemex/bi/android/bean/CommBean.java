/*
 * Common upload fields: app, version, source, user and customer ids, plus a nested visitor of
 * device, network, screen, location and OS strings. Gson serialises the names as written,
 * including vistor.
 */
package com.evtemex.bi.android.bean;

public class CommBean {

	public String app_id;
	public String app_version;
	public String source_id;
	public String user_id;
	public String cust_id;
	public Visitor vistor;

	public static class Visitor {
		public String device;
		public String device_id;
		public String ip;
		public String resolution;
		public String screen_width;
		public String screen_height;
		public String longitude;
		public String latitude;
		public String os_name;
		public String wan_type;
		public String os_version;
		public String carrier;
	}

}
