/*
 * Keeps the user's id, name, password, session and validity flags in one process-wide instance,
 * loaded lazily from the private SharedPreferences file named user. The constructor runs once, on
 * the first getInstance call. It reads the stored values only if getUsefulActivity can then supply
 * an activity and the stored issave flag is true. save writes a bean's values to the same file
 * when this instance's save flag is set. logOut wipes both the file and the in-memory fields. Both
 * get their Context by scanning the activity lists kept by SingletonTopUtil and
 * SingletonChildUtil.
 */
package com.evtemex.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evtemex.tools.SingletonChildUtil;
import com.evtemex.tools.SingletonTopUtil;
import com.evtemex.tools.YTLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class UserEntityBean{
	private String userid;
	private String username;
	private String password;
	private String userSession;
	boolean isValid;
	private boolean isSave;
	
	public boolean isSave() {
		return isSave;
	}
	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public String getUserSession() {
		return userSession;
	}
	public void setUserSession(String userSession) {
		this.userSession = userSession;
	}
	/**
	 * 从本地保存的用户信息初始化登录状态
	 */
	private UserEntityBean() {
		Activity activity = getUsefulActivity();
		if (null != activity) {
			SharedPreferences mPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
			boolean isSave = mPreferences.getBoolean("issave", false);
			if (isSave) {
				username = mPreferences.getString("username", "");
				password = mPreferences.getString("password", "");
				userSession = mPreferences.getString("usersession", "");
				userid = mPreferences.getString("userid", "");	
				// Any one non-empty value marks the login valid, so a saved session with an empty
				// password still counts. Because save removes the password key, a later load reads
				// the password back as an empty string.
				if (!username.equals("") ||  !password.equals("") || !userSession.equals("") || !userid.equals("")) {
					isValid = true;
				}
			}
			else {
				isValid = false;
			}
		}
		else {
			isValid = false;
		}
	}
	
	/**
	 * 清除用户用户信息
	 */
	public void clearUserData() {
		isValid = false;
		password = null;
		userid = null;
		username = null;
		userSession = null;
	}
	
	//SingletonHolder只被调用一次
	private static class SingletonHolder{
		private static UserEntityBean instance = new UserEntityBean();
	}
	
	public static UserEntityBean getInstance(){
		return SingletonHolder.instance;
	}
	
	/**
	 * 将登录信息存入用户本地的xml中
	 * @return isSuccess
	 */
	public boolean save(UserEntityBean userBean) {
		YTLog.i("System.out", "userBean.getUserid() = "+userBean.getUserid());
		// The issave flag checked here belongs to this instance, while every value written comes
		// from userBean.
		if (isSave()) {
			Activity activity = getUsefulActivity();
			if (null != activity) {
				SharedPreferences mPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mPreferences.edit();  
				editor.putBoolean("issave", isSave());
				editor.putString("username", userBean.getUsername());
				// The password is not kept; the session and user id keep the login.
				editor.remove("password");
				editor.putString("usersession", userBean.getUserSession());
				editor.putString("userid", userBean.getUserid());
				editor.commit(); 
				return true;
			}else {
				isValid = true;
				return false;
			}
		}else {
			isValid = true;
			return false;
		}
	}
	
	/**
	 * 删除本地的用户信息
	 * @return isSuccess
	 */
	public static boolean logOut() {
		Activity activity = getUsefulActivity();
		if (null != activity) {
			SharedPreferences mPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mPreferences.edit();  
			// clear removes every key in the user file, including issave, not only the login
			// fields.
			editor.clear();
			editor.commit();
			SingletonHolder.instance.clearUserData();
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取上下文
	 * @return
	 */
	public static Activity getUsefulActivity() {
		// Top-level activities are tried before child ones, and within each list the first live,
		// non-finishing activity wins. A null result means none exists, and callers then skip the
		// preferences work.
		ArrayList<SoftReference<Activity>> topList = SingletonTopUtil.getInstance().getActivityList();
		Iterator<SoftReference<Activity>> itTop = topList.iterator();
		while (itTop.hasNext()) {
			SoftReference<Activity> softActivity =  itTop.next();
			Activity temp = softActivity.get();
			if (null != temp && !temp.isFinishing()) {
				return temp;
			}
		}
		ArrayList<SoftReference<Activity>> childList = SingletonChildUtil.getInstance().getActivityList();
		Iterator<SoftReference<Activity>> itChild = childList.iterator();
		while (itChild.hasNext()) {
			SoftReference<Activity> softActivity =  itChild.next();
			Activity temp = softActivity.get();
			if (null != temp && !temp.isFinishing()) {
				return temp;
			}
		}
		return null;
	}
}
