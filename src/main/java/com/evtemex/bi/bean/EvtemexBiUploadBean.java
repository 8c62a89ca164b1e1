package com.evtemex.bi.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * bi上报到服务器的最外层json格式的实体。
 * 上报数据的格式为： { "comm":{ "app_id":2100151, "app_version":"1.0.0", "source_id":"Android", "user_id":"device0004", "cust_id":"sample_user", "uguid":"****", "vistor":{ "ip":"192.168.0.168", "wan_type":"WIFI", "carrier":"TEL", "longitude":"111.000111", "latitude":"259.0002", "device_id":"213812381283", "device":"HUAWEI C8650", "os_name":"Android", "os_version":"2.3.4", "resolution":"480*800", "screen_width":"480", "screen_height":"800" } }, "event_params":[ { "event_id":201001, "start_time":1352260552000, "duration":32000, "values":{ "page_type":"101001", "event_id":100001 } } ] }
 * 
 */
public class EvtemexBiUploadBean {

	public CommBean comm;

	/**
	 * Each map is one event, keyed as in the sample: event_id, start_time, duration and a nested
	 * values map.
	 */
	public ArrayList<HashMap<String, Object>> event_params;
}
