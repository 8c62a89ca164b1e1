package com.evtemex.shake.bean;

/**
 * One labelled line of a reward, such as 奖品类型: 停车券.
 */
public class TicketBean {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
