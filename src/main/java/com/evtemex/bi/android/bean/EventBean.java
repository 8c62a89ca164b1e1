/*
 * Plain holder of one event's id, page, time and extra parameter string.
 */
package com.evtemex.bi.android.bean;

public class EventBean {

	public String event_id;

	public String page_type;

	public String date_time;
	
	public String other_param;

	
	
}
