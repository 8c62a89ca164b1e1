/*
 * Mutable holder for one login tab, with its title, sort value, selected flag and login type,
 * which LoginUtils saves and reads back as JSON.
 */
package com.evtemex.module.login.bean;

public class LoginTabItemBean {
	private String title;
	private int sortval;
	private boolean isselected;
	/**
	 * The default tabs in LoginUtils use 1 and 2 here, each paired with the same sort value.
	 */
	private int logintype;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSortval() {
		return sortval;
	}

	public void setSortval(int sortval) {
		this.sortval = sortval;
	}

	public boolean isselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public int getLogintype() {
		return logintype;
	}

	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}

}
