/*
 * Data for an overflow menu entry with icon, uri, title and count; its Context holds sub-actions,
 * each with icon, title and uri.
 */
package com.evtemex.model;

import com.evtemex.framework.Keep;

import java.util.List;

public class OverFlowMenuModel implements Keep {
	public String icon;
	public String uri;
	public String title;
	public int count;
	public Context context;

	public static class Context implements Keep {
		public List<Action> subActions;
	}

	public static class Action implements Keep {
		public String icon;
		public String title;
		public String uri;
	}
}
