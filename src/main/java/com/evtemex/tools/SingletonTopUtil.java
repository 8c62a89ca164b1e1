/*
 * Holds one eagerly created list of soft references to activities. getActivityList returns the
 * list itself, so callers share and change it, and nothing here prunes cleared entries.
 */
package com.evtemex.tools;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SingletonTopUtil {
	private static final SingletonTopUtil singleton = new SingletonTopUtil();
	private ArrayList<SoftReference<Activity>> activityList;

	public ArrayList<SoftReference<Activity>> getActivityList() {
		return activityList;
	}

	private SingletonTopUtil() {
		this.activityList = new ArrayList<SoftReference<Activity>>();
	}

	public static SingletonTopUtil getInstance() {
		return singleton;
	}

}
