/*
 * Holds an activity section: a title, a remaining-time string, and page areas that each group a
 * sublist of banner entries with image, messages, sort order and target. All three classes
 * implement Serializable, so the tree serializes as a whole; any field whose type is not
 * serializable would break that.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionFiveBean implements Serializable {

	public String title;
	public String leftsecond;
	public ArrayList<ActionBanner> ActionItems;
	/**
	 * Groups banner entries under one apppagearea value.
	 */
	public static class ActionBanner implements Serializable {
		public String  apppagearea;
		public ArrayList<ActionBanner1> sublist;
	}
	public static class ActionBanner1 implements Serializable {
		public String title;
		public String  leftmessage;
		public String  rightmessage;
		public String  topmessage;
		public String  image_url;
		public String  rootmessage;
		public String  parament;
		public String  sort;
		public String  offtime;
		public String  id;
		public String  areadatatype;
		public String  targetfunctionid;	
	}
}
