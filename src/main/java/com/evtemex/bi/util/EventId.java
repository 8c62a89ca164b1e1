/*
 * Numeric event codes, held as strings, for app start, page open and page close.
 */
package com.evtemex.bi.util;

public class EventId {
	//app启动
	public static final String APPSTART = "20088";
	//页面open
	public static final String PAGESTART = "20086";
	//页面close
	public static final String PAGEEND = "20087";
}
