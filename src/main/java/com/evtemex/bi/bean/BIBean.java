/*
 * Holds one stored BI record: its table row id and its json text.
 */
package com.evtemex.bi.bean;

/**
 * BI实体
 *
 */
public class BIBean {
	public long id;
	public String jsonData;

	public BIBean(long id, String jsonData) {
		this.id = id;
		this.jsonData = jsonData;
	}

	public BIBean(String jsonData) {
		this.jsonData = jsonData;
	}

}
