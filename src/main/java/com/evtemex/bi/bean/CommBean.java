/*
 * Plain data holder for the shared comm block of a BI upload: app and user identifiers plus a
 * nested Visitor with network, location, device and screen values, all kept as strings.
 */
package com.evtemex.bi.bean;

/**
 * bi上传数据中的comm公用数据实体，event_params下面对应的单事件属性的内容在外部作为一个参数传递进来。
 * 
 */
public class CommBean {
	public String app_id;
	public String app_version;
	public String source_id;
	public String user_id;
	public String cust_id;
	public String uguid;
	public Visitor vistor;

	public static class Visitor {
		public String ip;
		public String wan_type;
		public String carrier;
		public String longitude;
		public String latitude;
		public String device_id;
		public String device;
		public String os_name;
		public String os_version;
		public String resolution;
		public String screen_width;
		public String screen_height;
	}
}
