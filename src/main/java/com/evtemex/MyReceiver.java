/*
 * Receives JPush broadcasts and handles each one by action. Registration, custom messages, rich
 * push callbacks and connection changes are only logged. Received notification IDs are remembered,
 * and an opened notification is reported to JPush and then routed. If the app is running, the
 * push's jump URL and alert text are stored in Constant statics and the app is brought forward, or
 * a "filter_pushwatch" broadcast is sent. Otherwise a BI event is logged and WelcomeActivity is
 * launched with those values copied in as extras.
 */
package com.evtemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.tools.AppUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Prefix that getExtraString adds to any jump URL that does not already start with it.
	 */
	private static final String SCHEME_START = "yintaimobile://";
	@Override
	public void onReceive(Context context, Intent intent) {
	    Bundle bundle = intent.getExtras();
	    YTLog.d(TAG, "[MyReceiver] onReceive - " + intent.toString());
	    YTLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
	    if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            YTLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
	    }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            YTLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
	        YTLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");
	        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
	        // Keeps the last received notification ID in a static; a later cold start falls back
	        // to it for "common_id" when the opened notification carries no ID.
	        Constant.NOTIFACTION_ID = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
	        YTLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
	    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        YTLog.d(TAG, "[MyReceiver] 用户点击打开了通知");

            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            if (AppUtil.isAppRunning(context)) {
                //额外处理跳转链接
                String jumpUrl = getExtraString(intent, Constant.KEY_JUMPURL);
                if (!StringUtil.isBlank(jumpUrl)) {
                    Constant.STORE_VALUE_JUMPURL = jumpUrl;
                }
                
                //push 内容本身
                String pushContent = DataConvertUtils.getIntentStr(intent, JPushInterface.EXTRA_ALERT);
                if(!StringUtil.isBlank(pushContent)){
                    Constant.STORE_VALUE_PUSH_CONTENT = pushContent;
                }
                
                // In the foreground, a broadcast lets an open screen react; in the background, the
                // app's task is brought to the front.
                if (AppUtil.isRunningFornt(context)) {
                    //to watch
                    Intent watchIntent = new Intent("filter_pushwatch");
                    context.sendBroadcast(watchIntent);
                } else {
                    AppUtil.moveApp2Front(context);
                }
            } else {
                HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("common_id",String.valueOf(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, Constant.NOTIFACTION_ID)));
                maps.put("event_id",
                        "200002");
                EvtemexBiAgent.onEvent(maps);
                // 额外处理跳转链接
                Intent intent2 = new Intent(context.getApplicationContext(), WelcomeActivity.class);
                // NEW_TASK is required to start an activity from a receiver context; with
                // RESET_TASK_IF_NEEDED and the MAIN/LAUNCHER action and category, the launch acts
                // like opening the app from its icon.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent2.setAction(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                // Copies the jump URL and alert into the launch intent as extras, where the
                // running-app path uses the Constant statics instead.
                processExtra(intent2,intent);
                context.startActivity(intent2);
            }
	    } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            YTLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	    } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
	        boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	        YTLog.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
	        YTLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
	    }
	}

    /**
     * Returns targetIntent itself after adding the extras, or null unchanged; blank values are
     * never added.
     */
    private static Intent processExtra(Intent targetIntent, Intent intent) {
        if (null != targetIntent) {
            //额外处理跳转链接
            String jumpUrl = getExtraString(intent, Constant.KEY_JUMPURL);
            if (!StringUtil.isBlank(jumpUrl)) {
                targetIntent.putExtra(Constant.KEY_JUMPURL, jumpUrl);
            }
            
            //push 内容本身
            String pushContent = DataConvertUtils.getIntentStr(intent, JPushInterface.EXTRA_ALERT);
            if(!StringUtil.isBlank(pushContent)){
                targetIntent.putExtra(Constant.KEY_JPUSH_CONTENT, pushContent);
            }
        }
        return targetIntent;
    }
	
	private static String getExtraString(Intent intent, String key) {
	    try {
	        String extraStr = DataConvertUtils.getIntentStr(intent, JPushInterface.EXTRA_EXTRA);
	        if (!Tools.isEmpty(extraStr)) {
    	        JSONObject obj = DataConvertUtils.str2JsonObj(extraStr);
    	        if (null != obj && obj.has(key)) {
    	            String jumpUrl = obj.getString(key);
    	            if(!jumpUrl.startsWith(SCHEME_START)){ //不是yintaimobile://开头的链接
    	                return SCHEME_START + jumpUrl;
    	            }
    	            return jumpUrl;
    	        }
	        }
	    } catch (JSONException e) {
	        // A malformed JSON string is logged and then handled like a missing key, returning
	        // null.
	        YTLog.e(e);
	    }
        return null;
	}
	
	// 打印所有的 intent extra 数据
		private static String printBundle(Bundle bundle) {
			StringBuilder sb = new StringBuilder();
			if(null != bundle) {
				for (String key : bundle.keySet()) {
					// The notification ID and the connection flag are read with their own types;
					// every other key goes through getString, which yields null for values that
					// are not strings.
					if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
						sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
					} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
						sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
					} else {
						sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
					}
				}
			}
			// Returns an empty string for a null or empty bundle.
			return sb.toString();
		}


}
