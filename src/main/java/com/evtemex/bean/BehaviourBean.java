/*
 * Holds one recorded user-behaviour entry as four strings, exposed both as public fields and
 * through getters and setters; MyIntentService rewrites operattime and orderid on the latest entry
 * before upload.
 */
package com.evtemex.bean;

public class BehaviourBean {
	public String sequence;
	public String orderid;
	public String operattime;
	public String startpage;
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOperattime() {
		return operattime;
	}
	public void setOperattime(String operattime) {
		this.operattime = operattime;
	}
	public String getStartpage() {
		return startpage;
	}
	public void setStartpage(String startpage) {
		this.startpage = startpage;
	}
	
}
