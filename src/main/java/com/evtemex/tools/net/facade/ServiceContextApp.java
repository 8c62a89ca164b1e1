/*
 * Plain holder for a guid, a wantype string and a trace map of string pairs; the getters return
 * the fields as set, and all three start null.
 */
package com.evtemex.tools.net.facade;

import java.util.Map;

public class ServiceContextApp {
	private String guid;
	private String wantype;
	private Map<String, String> trace;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getWantype() {
		return wantype;
	}
	public void setWantype(String wantype) {
		this.wantype = wantype;
	}
	public Map<String, String> getTrace() {
		return trace;
	}
	public void setTrace(Map<String, String> trace) {
		this.trace = trace;
	}
	
	
	
}
