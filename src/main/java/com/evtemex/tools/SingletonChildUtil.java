/*
 * Keeps one shared, eagerly created list of soft references to activities. Each activity passed to
 * addActivity is appended at the end, after dead entries are pruned and an older copy of the same
 * activity class may be finished.
 */
package com.evtemex.tools;

import android.app.Activity;

import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.product.ProductDetailActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SingletonChildUtil {

	private static SingletonChildUtil singleton = new SingletonChildUtil();

	private ArrayList<SoftReference<Activity>> activityList;

	private SingletonChildUtil() {
		this.activityList = new ArrayList();
	}

	public ArrayList<SoftReference<Activity>> getActivityList() {
		return this.activityList;
	}

	public static SingletonChildUtil getInstance() {
		return singleton;
	}

	public void addActivity(Activity activity) {
		String strName = activity.getClass().getName();
		int count = 0, weviewCount = 0;
		// Walks from newest to oldest and finishes at most one match, then stops. Most classes
		// lose their newest older copy. A product-detail or web-view class keeps one older copy
		// and loses the next. Example: with [A, B, A], adding A finishes the A at index 2, leaving
		// [A, B, A(new)].
		for (int i = this.activityList.size() - 1; i >= 0; i--) {
			Activity ac = activityList.get(i).get();
			if (ac == null || ac.isFinishing()) {
				this.activityList.remove(i);
			} else {
				if (ac.getClass().getName().contains(strName)) {
					if (ac.getClass().getName().contains(ProductDetailActivity.class.getName()) && count < 1) {
						count++;
					} else if (!ac.getClass().getName().contains(BaseWebviewActivity.class.getName()) || weviewCount >= 1) {
						this.activityList.get(i).clear();
						ac.finish();
						this.activityList.remove(i);
						break;
					} else {
						weviewCount++;
					}
				}
			}
		}
		this.activityList.add(new SoftReference<Activity>(activity));
	}
}
