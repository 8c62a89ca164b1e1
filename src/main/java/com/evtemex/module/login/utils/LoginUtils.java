/*
 * Stores the login tab list as JSON under a single shared-preferences key and reads it back. When
 * nothing usable is stored, the caller can fall back to a built-in two-tab list.
 */
package com.evtemex.module.login.utils;

import com.google.gson.reflect.TypeToken;
import com.evtemex.MyApplication;
import com.evtemex.module.login.bean.LoginTabItemBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.GsonUtil;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class LoginUtils {
	public static void setLoginTabbar(ArrayList<LoginTabItemBean> data) {
		// Null or empty lists are not written, so any list saved earlier stays in place.
		if (CListUtil.isNotEmpty(data)) {
			try {
				SharedPreferencesTools.getInstance(MyApplication.instance()).putString("NETURL_LOGIN_TAB_DATA",
						GsonUtil.toJson(data));
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	public static ArrayList<LoginTabItemBean> getLoginTabbar() {
		try {
			String data = SharedPreferencesTools.getInstance(MyApplication.instance()).getString(
					"NETURL_LOGIN_TAB_DATA");
			// The method returns null when nothing is stored or parsing fails, which leaves the
			// choice of the default list to the caller.
			if (StringUtil.isNotEmpty(data)) {
				return (ArrayList<LoginTabItemBean>) GsonUtil.fromJson(data, new TypeToken<ArrayList<LoginTabItemBean>>() {
				}.getType());
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
		return null;
	}

	public static ArrayList<LoginTabItemBean> getLoginTabbarDefault() {
		ArrayList<LoginTabItemBean> result = new ArrayList<LoginTabItemBean>();
		LoginTabItemBean data = new LoginTabItemBean();
		data.setTitle("银泰护照");
		data.setIsselected(false);
		data.setSortval(1);
		data.setLogintype(1);
		result.add(data);
		data = new LoginTabItemBean();
		data.setTitle("银泰网账户");
		// The second tab is selected by default, with sort value 2 and login type 2.
		data.setIsselected(true);
		data.setSortval(2);
		data.setLogintype(2);
		result.add(data);
		return result;
	}

}
