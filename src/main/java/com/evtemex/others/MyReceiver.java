/*
 * Receives push-service callbacks for the token, a push payload, a notification click and a plugin
 * result, turns each into a text message with its own numeric code (256 to 259), and posts it to
 * the handler of the application's main activity. The message is dropped with no error when that
 * activity or its handler is null.
 */
package com.evtemex.others;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.deviceCloud.microKernel.push.PushReceiver;
import com.evtemex.MyApplication;
import com.evtemex.WelcomeActivity;

public class MyReceiver extends PushReceiver {
	@Override
	public void onToken(Context context, String token) {
		String msg = "获取Token成功，token = " + token;
		showPushMessage(257, msg);
	}

	@Override
	public void onPushMsg(Context context, byte[] msgBytes, String params) {
		// Decoding the payload as UTF-8 can throw; the exception is only printed, so no message is
		// posted for that push.
		try {
			String msg = "收到一条Push消息： "
					+ new String(msgBytes, "UTF-8");
			showPushMessage(256, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotifyClickMsg(Context context, String msgJson) {
		String msg = "收到通知附加消息： "
				+ msgJson;
		showPushMessage(258, msg);
	}

	@Override
	public void onPluginRsp(Context context, int type, boolean bResult,
			Bundle bundle) {
		String msg;
		// Type 1 labels the result as an LBS report; any other type labels it a TAG report, with
		// the boolean result appended as text.
		if (type - 1 == 0) {
			msg = "LBS report result :";
		} else {
			msg = "TAG report result :";
		}
		showPushMessage(259, msg + bResult);
	}

	public void showPushMessage(int type, String msg) {
		// The cast assumes the registered main activity is a WelcomeActivity; any other non-null
		// type throws ClassCastException here.
		WelcomeActivity mPustActivity = (WelcomeActivity) MyApplication.instance()
				.getMainActivity();
		if (mPustActivity != null) {
			Handler handler = mPustActivity.getHandler();
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.what = type;
				message.obj = msg;
				handler.sendMessageDelayed(message, 1);
			}
		}
	}
}
