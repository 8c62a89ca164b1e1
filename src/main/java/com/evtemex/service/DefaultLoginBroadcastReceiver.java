/*
 * Maps login broadcasts onto one ILoginCallBack. The action string becomes a LoginAction and is
 * logged through LoginTLog. Success, failure, logout and cancel each call the matching callback
 * method; other actions are ignored, and isInLogin is never called here. A null callback is
 * allowed and just skips the call.
 */
package com.evtemex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;
import com.evtemex.tlog.LoginTLog;

/**
 * Default login broadcast receiver.
 *
 */
public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The call back.
	 */
	private final ILoginCallBack callBack;

	/**
	 * Instantiates a new default login broadcast receiver.
	 *
	 * @param callBack
	 *            the call back
	 */
	public DefaultLoginBroadcastReceiver(final ILoginCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (null != intent) {
			// Enum valueOf throws IllegalArgumentException when the action is not the name of a
			// LoginAction constant.
			final LoginAction action = LoginAction.valueOf(intent.getAction());
			if (null != action) {
				LoginTLog.log( "DefaultLoginBroadcastReceiver.onReceive : " + action.toString());
				switch (action) {
				case NOTIFY_LOGIN_SUCCESS:
					if (null != callBack) {
						callBack.onSuccess();
					}
					break;
				case NOTIFY_LOGIN_FAILED:
					if (null != callBack) {
						callBack.onFailed();
					}
					break;
				case NOTIFY_LOGOUT:
					if (null != callBack) {
						callBack.onLogout();
					}
					break;
				case NOTIFY_LOGIN_CANCEL:
					if (null != callBack) {
						callBack.onCancel();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
