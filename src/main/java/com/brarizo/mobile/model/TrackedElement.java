/*
 * Plain holder pairing a tracked control's id with its tracking name.
 */
package com.brarizo.mobile.model;

/**
 * 被埋点的控件：控件id和埋点名称。
 */
public class TrackedElement {

	public String id;

	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
