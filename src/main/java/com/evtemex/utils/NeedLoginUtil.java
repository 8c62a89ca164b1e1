/*
 * Decides by reflection whether an intent targets a class marked with the NeedLogin annotation
 * while no user is logged in.
 */
package com.evtemex.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.ui.NeedLogin;
import com.evtemex.ui.NeedSid;

public class NeedLoginUtil {
	/**
	 * Only explicit intents are checked: a null component, or a class name that cannot be loaded,
	 * yields false. Class.forName also initializes the target class.
	 */
	public static boolean needsLogin(Intent intent) {
		try {
			ComponentName component = intent.getComponent();
			if (component != null) {
				String name = component.getClassName();
				Class<?> clazz = Class.forName(name);
				return hasNeedLoginAnnotation(clazz) && !UserLoginInfo.getInstance().isLogin();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean hasNeedLoginAnnotation(Class<?> clazz) {
		// getAnnotation sees the marker only if it is retained at runtime; an annotation on a
		// superclass counts only if it is @Inherited.
		NeedLogin needLogin = clazz.getAnnotation(NeedLogin.class);
		return needLogin != null;
	}

	public static boolean hasNeedSidAnnotation(Class<?> clazz) {
		NeedSid needSid = clazz.getAnnotation(NeedSid.class);
		return needSid != null;
	}
}
