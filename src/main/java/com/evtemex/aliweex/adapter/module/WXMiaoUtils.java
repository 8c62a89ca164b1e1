/*
 * Exposes device and app helpers to Weex pages: current coordinates, status bar and top bar
 * heights as UIUtils reports them, device level, a confirm-then-dial phone action, an app update
 * check and an EventBus broadcast of page messages. Values go back by invoking the callback with a
 * JSON object string. Context is read from the Weex instance through obtainContext on each use,
 * and actions that need an activity or a context do nothing when it is missing.
 */
package com.evtemex.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.R;
import com.evtemex.aliweex.utils.WXLogUtils;
import com.evtemex.manager.AppUpdateDialogManager;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.DeviceUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXMiaoUtils extends WXModule {

    private static final String TAG = WXMiaoUtils.class.getSimpleName();


    @JSMethod
    public void getLngLat(JSCallback callback) {
        // The default "0" is passed to LocationUtils, and both values are sent as strings, not
        // numbers.
        String latitude =  LocationUtils.getLatitudeOrDefault("0");
        String longitude = LocationUtils.getLongitudeOrDefault("0");
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("lng",longitude);
            jsonObj.put("lat",latitude);
            final String json = jsonObj.toString();
            if(WXEnvironment.isApkDebugable()){
                WXLogUtils.debug(TAG,"getLngLat: " + json);
            }
            callback.invoke(jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JSMethod
    public void sendBroadcast(String msg) {
        // Wraps the raw message in an H5MsgEvent on the default EventBus, where subscribers to
        // that event type receive it.
        EventBus.getDefault().post(new H5MsgEvent(msg));
    }


    @JSMethod
    public void callTelephone(final String optins) {
        try {
            JSONObject jsonObject = new JSONObject(optins);
            final String phoneNum = jsonObject.getString("phoneNum");
            // A missing phoneNum throws JSONException, which is swallowed, so bad options show
            // nothing.
            if (!TextUtils.isEmpty(phoneNum) && obtainContext() != null) {
                NoticeDialog dialog = new NoticeDialog(obtainContext(),
                        new NoticeDialog.NoticeDialogListener() {
                            @Override
                            public void onClick(View v, int which) {
                                switch (which) {
                                    case 1:
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call; the new-task flag lets a
                                        // non-activity context start it.
                                        Intent it = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + phoneNum));
                                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        obtainContext().startActivity(it);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // The title and both buttons are fixed Chinese strings for notice, cancel and
                // confirm; the message comes from a resource formatted with the number.
                dialog.setNotice("提示", obtainContext().getString(R.string.retailcard_confirm_to_call, phoneNum));
                dialog.addNoticeButton("取消");
                dialog.addNoticeButton("确定");
                dialog.show();
            }
        } catch (JSONException e) {
        }
    }

    @JSMethod
    public void checkUpdate(String noticeParams){
        // The update dialog needs an Activity, so a context of any other kind skips the check.
        if(obtainContext() instanceof Activity) {
            AppUpdateDialogManager appUpdateDialogManager = new AppUpdateDialogManager();
            appUpdateDialogManager.checkUpdate((Activity) obtainContext(), true, null);
        }
    }

    @JSMethod
    public void getTopBarHeight(JSCallback callback) {
        JSONObject jsonObj = new JSONObject();
        try {
            // The value is the dip2px result for 50 dp plus the status bar height; the callback is
            // invoked even if put fails, with whatever the object then holds.
            jsonObj.put("topBarHeight", UIUtils.dip2px(mWXSDKInstance.getContext(),50.0F) + UIUtils.getStatusBarHeight(mWXSDKInstance.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(jsonObj.toString());
    }

    @JSMethod
    public void getStatusBarHeight(JSCallback callback) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("statusBarHeight",UIUtils.getStatusBarHeight(mWXSDKInstance.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(jsonObj.toString());
    }

    /**
     * Reads the instance context on every call, so nothing is cached, and returns null when no
     * instance is attached.
     */
    private Context obtainContext() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.getContext();
        }
        return null;
    }

    @JSMethod
    public void getDeviceLevel(JSCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("DeviceLevel", DeviceUtil.getDeviceLevel().getLevel());
            callback.invoke(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
