package com.evtemex.product.bean;

/**
 * One platform of the share sheet: its icon (rid), its label and the id that selects the share
 * action.
 */
public class ShareBean {
	private int rid;
	private String name;
	private int shareId;

	public ShareBean(int rid, String name) {
		this.rid = rid;
		this.name = name;
	}

	public ShareBean(int rid, String name, int shareId) {
		this(rid, name);
		this.shareId = shareId;
	}

	public int getRid() {
		return rid;
	}

	public String getName() {
		return name;
	}

	public int getShareId() {
		return shareId;
	}
}
