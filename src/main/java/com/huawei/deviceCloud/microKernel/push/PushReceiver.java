/*
 * Base receiver that apps extend to get push events: onReceive is final and turns each recognized
 * broadcast into a Bundle tagged with a ReceiveType ordinal. An EventThread then reads that
 * ordinal and calls the matching callback on a new thread, not on the broadcast thread. Only
 * onToken and onPushMsg are abstract; the other callbacks default to no-ops. The static getToken
 * and getPushState methods send request broadcasts whose answers come back through onReceive.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    /**
     * 收到token后的回调
     *
     * @param token deviceToken
     */
    public abstract void onToken(Context context, String token);

    /**
     * 收到push透传消息
     *
     * @param msg 消息内容
     * @param token deviceToken
     */
    public abstract void onPushMsg(Context context, byte[] msg, String token);

    /**
     * 开关状态改变时,触发此回调
     *
     * @param pushState
     */
    public void onPushState(Context context, boolean pushState) {

    }

    /**
     * 收到用户点击推送消息通知
     *
     * @param msg 扩展信息
     */
    public void onNotifyClickMsg(Context context, String msg) {

    }

    /**
     * 插件上报统计信息
     *
     * @param reportType 上报类型
     * @param isSuccess  上报是否成功
     * @param reportExtra 其他扩展信息
     */
    public void onPluginRsp(Context context, int reportType, boolean isSuccess, Bundle reportExtra) {

    }

    /**
     * 查询push开关状态
     */
    public static void getPushState(Context context) {
        // Sent as an ordered broadcast with no required permission; the answer arrives as
        // ACTION_PUSH_STATE and reaches onPushState.
        try {
            android.util.Log.d("PushMicrokernel", "enter PushEntity:getPushState()");
            Intent in = new Intent(ACTION_GET_PUSH_STATE);
            in.putExtra(KEY_TYPE.PKGNAME, context.getPackageName());
            // setFlags replaces all flags, leaving only FLAG_INCLUDE_STOPPED_PACKAGES so that
            // stopped packages also receive the request.
            in.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendOrderedBroadcast(in, null);
        } catch (Exception e) {
            android.util.Log.d("PushMicrokernel", "getPushState exception :" + e.toString());
        }
    }

    /**
     * 获取token请求接口
     */
    public final static void getToken(Context context) {
        try {
            android.util.Log.d("PushMicrokernel", "enter PushEntity:getToken()");
            Intent in = new Intent(ACTION_CLIENT_REGISTER);
            in.putExtra(KEY_TYPE.PKGNAME, context.getPackageName());
            in.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // A normal broadcast; the token comes back as ACTION_CLIENT_REGISTRATION and reaches
            // onToken.
            context.sendBroadcast(in);
        } catch (Exception e) {
            android.util.Log.d("PushMicrokernel", "getToken exception :" + e.toString());
        }
    }

    /**
     * 接收插件推送的广播消息
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Branches are tried in order, and intents that match none are ignored. A push message
        // intent with both msg_data and click extras takes the message branch.
        try {
            android.util.Log.d("PushMicrokernel", "enter PushMsgReceiver:onReceive()");
            Bundle bundle = new Bundle();
            String action = intent.getAction();
            if (ACTION_CLIENT_REGISTRATION.equals(action) && intent.hasExtra(SERVER.DEVICETOKEN)) {
                // The token arrives as a byte array and is decoded as UTF-8.
                String deviceToken = new String(intent.getByteArrayExtra(SERVER.DEVICETOKEN), "UTF-8");
                android.util.Log.d("PushMicrokernel", "get a deviceToken:");
                bundle.putString(BOUND_KEY.deviceTokenKey, deviceToken);
                bundle.putByteArray(BOUND_KEY.pushMsgKey, null);
                bundle.putInt(BOUND_KEY.receiveTypeKey, ReceiveType.ReceiveType_Token.ordinal());
                new EventThread(context, bundle).start();
            } else if (ACTION.ACTION_PUSH_MESSAGE.equals(action) && intent.hasExtra(KEY_TYPE.PUSH_BROADCAST_MESSAGE)) {
                // This branch reads device_token too; if that extra is absent the exception is
                // caught below and the message is dropped.
                byte[] bPushMessage = intent.getByteArrayExtra(KEY_TYPE.PUSH_BROADCAST_MESSAGE);
                String deviceToken = new String(intent.getByteArrayExtra(SERVER.DEVICETOKEN), "UTF-8");
                android.util.Log.d("PushMicrokernel", "get a Msg");
                bundle.putString(BOUND_KEY.deviceTokenKey, deviceToken);
                bundle.putByteArray(BOUND_KEY.pushMsgKey, bPushMessage);
                bundle.putInt(BOUND_KEY.receiveTypeKey, ReceiveType.ReceiveType_Msg.ordinal());
                new EventThread(context, bundle).start();
            } else if (ACTION.ACTION_PUSH_MESSAGE.equals(action) &&
                                            intent.hasExtra(KEY_TYPE.PUSH_KEY_CLICK)) {
                // Click payloads are a string stored under pushMsgKey, unlike push messages, which
                // store bytes there.
                String jsonStr = intent.getStringExtra(KEY_TYPE.PUSH_KEY_CLICK);
                bundle.putString(BOUND_KEY.pushMsgKey, jsonStr);
                bundle.putInt(BOUND_KEY.receiveTypeKey, ReceiveType.ReceiveType_NotifyClick.ordinal());
                new EventThread(context, bundle).start();
            }
            else if (ACTION_PUSH_STATE.equals(action)) {
                // A missing push_state extra is reported as false.
                boolean pushState = intent.getBooleanExtra(KEY_TYPE.PUSHSTATE, false);
                bundle.putBoolean(BOUND_KEY.pushStateKey, pushState);
                bundle.putInt(BOUND_KEY.receiveTypeKey, ReceiveType.ReceiveType_PushState.ordinal());
                new EventThread(context, bundle).start();
            } else if (ACTION_PUSH_PLUGIN_RESPONSE.equals(action)) {
                // A missing report type is passed on as -1 and a missing result as false.
                int type = intent.getIntExtra(KEY_TYPE.PLUGINREPORTTYPE, -1);
                boolean isSuccess = intent.getBooleanExtra(KEY_TYPE.PLUGINREPORTRESULT, false);
                Bundle reportExtra = intent.getBundleExtra(KEY_TYPE.PLUGINREPORTEXTRA);
                bundle.putBoolean(KEY_TYPE.PLUGINREPORTRESULT, isSuccess);
                bundle.putInt(KEY_TYPE.PLUGINREPORTTYPE, type);
                bundle.putBundle(KEY_TYPE.PLUGINREPORTEXTRA, reportExtra);
                bundle.putInt(BOUND_KEY.receiveTypeKey, ReceiveType.ReceiveType_PluginRsp.ordinal());
                new EventThread(context, bundle).start();
            }
        } catch (Exception e) {
            android.util.Log.e(Log.TAG, "call onReceive(intent:" + intent + ") cause:" + e.toString(), e);
        }

    }

    /**
     * Inner class, so its run calls the callbacks of the enclosing receiver instance. Each event
     * gets its own thread, so callbacks for separate broadcasts can run at the same time.
     */
    class EventThread extends Thread {
        Context context;
        Bundle bundle;

        public EventThread(Context context, Bundle bundle) {
            super("EventRunable");
            this.context = context;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            try {
                if (bundle != null) {
                    // A bundle without the key yields 0, which is ReceiveType_Init and falls into
                    // the default no-op case.
                    int type = bundle.getInt(BOUND_KEY.receiveTypeKey);
                    // Rejects ordinals outside the enum before indexing values(), so a bad value
                    // cannot throw an index error.
                    if((type<0)||(type>=ReceiveType.values().length)){
                        android.util.Log.e(Log.TAG, "invalid receiverType:" + type);
                        return;
                    }
                    switch (ReceiveType.values()[type]) {
                        case ReceiveType_Token:
                            onToken(context, bundle.getString(BOUND_KEY.deviceTokenKey));
                            break;
                        case ReceiveType_Msg:
                            onPushMsg(context, bundle.getByteArray(BOUND_KEY.pushMsgKey), bundle.getString(BOUND_KEY.deviceTokenKey));
                            break;
                        case ReceiveType_PushState:
                            onPushState(context, bundle.getBoolean(BOUND_KEY.pushStateKey));
                            break;
                        case ReceiveType_NotifyClick:
                            onNotifyClickMsg(context, bundle.getString(BOUND_KEY.pushMsgKey));
                            break;
                        case ReceiveType_PluginRsp:
                            int reportType = bundle.getInt(KEY_TYPE.PLUGINREPORTTYPE, -1);
                            boolean isSuccess = bundle.getBoolean(KEY_TYPE.PLUGINREPORTRESULT, false);
                            Bundle reportExtra = bundle.getBundle(KEY_TYPE.PLUGINREPORTEXTRA);
                            onPluginRsp(context, reportType, isSuccess, reportExtra);
                            break;
                        default:
                            break;
                    }
                }
            }catch (Exception e){
                android.util.Log.e(Log.TAG,"call EventThread(ReceiveType cause:"+e.toString(),e);
            }



        }

    }

    /**
     * 是否允许APP退出,默认返回true
     *
     * @return true or false
     */
    public boolean canExit() {
        // Defaults to true; subclasses may override it to return false.
        return true;
    }

    /**
     * push消息广播的action
     */
    public static class ACTION {
        public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    }

    /**
     * 接受push服务器广播消息KEY
     */
    public static class SERVER {
        public static final String DEVICETOKEN = "device_token";
    }

    /**
     * 下发指令的KEY值
     */
    public static class KEY_TYPE {
        public static final String PKGNAME = "pkg_name";
        public static final String PUSH_BROADCAST_MESSAGE = "msg_data";
        public static final String PUSH_KEY_CLICK = "click";
        public static final String PUSHSTATE = "push_state";
        public static final String PLUGINREPORTTYPE = "reportType";
        public static final String PLUGINREPORTRESULT = "isReportSuccess";
        public static final String PLUGINREPORTEXTRA = "reportExtra";
    }

    /**
     * 收到的广播类型
     */
    enum ReceiveType {
        /**
         * The ordinal is the value passed between onReceive and EventThread, so reordering these
         * constants changes which callback each broadcast reaches.
         */
        ReceiveType_Init,
        ReceiveType_Token,
        ReceiveType_Msg,
        ReceiveType_PushState,
        ReceiveType_NotifyClick,
        ReceiveType_PluginRsp
    }

    /**
     * 传给EventThread的Bundle的KEY值
     */
    public static class BOUND_KEY {
        public static final String receiveTypeKey = "receiveType";
        public static final String deviceTokenKey = "deviceToken";
        public static final String pushMsgKey = "pushMsg";
        public static final String pushStateKey = "pushState";
    }

    protected static final String TAG = Log.TAG;

    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    /**
     * 获取push开关状态请求接口
     */
    public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

    public static final String ACTION_CLIENT_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    /**
     * 获取token请求接口
     */
    public static final String ACTION_CLIENT_REGISTER = "com.huawei.android.push.intent.REGISTER";

    public static final String ACTION_PUSH_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";

}
