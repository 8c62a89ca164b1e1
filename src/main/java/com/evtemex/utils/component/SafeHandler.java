package com.evtemex.utils.component;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtemex.application.CommonApplication;
import com.evtemex.utils.LogUtil;

/**
 * A main-thread Handler that passes its messages to a SafeHandlerCallBack. An exception from the
 * callback is logged instead of ending the app, except in debuggable builds.
 */
public class SafeHandler extends Handler {

    private final SafeHandlerCallBack callBack;

    public SafeHandler(SafeHandlerCallBack callBack) {
        super(Looper.getMainLooper());
        this.callBack = callBack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.handleMessage(msg);
        } catch (Exception e) {
            LogUtil.logError("SafeHandler", e.getMessage());
            e.printStackTrace();
            ApplicationInfo appInfo = CommonApplication.application.getApplicationInfo();
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                throw new RuntimeException(e);
            }
        }
    }
}
