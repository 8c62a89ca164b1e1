package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.base.AccsAbstractDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ACCS push channel (not served by any registry). There is no push server: the
 * app and user bindings are kept here and confirmed to the app receiver with code 200 on the main
 * thread, as the channel confirms them; registered data listeners are kept by service id. No push
 * data is ever delivered.
 */
public class ACCSManager {
    /** Code of a bind or unbind that succeeded. */
    public static final int CODE_SUCCESS = 200;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, AccsAbstractDataListener> sDataListeners =
            new ConcurrentHashMap<String, AccsAbstractDataListener>();
    private static volatile IAppReceiver sAppReceiver;
    private static volatile ILoginInfo sLoginInfo;
    private static volatile String sAppKey;
    private static volatile String sTtid;
    private static volatile String sUserId;
    private static volatile int sMode;

    public static void setMode(Context context, int mode) {
        sMode = mode;
    }

    public static void setLoginInfoImpl(Context context, ILoginInfo loginInfo) {
        sLoginInfo = loginInfo;
    }

    /** A null receiver keeps the one given before. */
    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        sAppKey = appKey;
        sTtid = ttid;
        if (receiver != null) {
            sAppReceiver = receiver;
        }
        final IAppReceiver target = sAppReceiver;
        if (target != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBindApp(CODE_SUCCESS);
                }
            });
        }
    }

    public static void bindUser(Context context, final String userId, boolean force) {
        sUserId = userId;
        final IAppReceiver target = sAppReceiver;
        if (target != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBindUser(userId, CODE_SUCCESS);
                }
            });
        }
    }

    public static void unbindUser(Context context) {
        sUserId = null;
        final IAppReceiver target = sAppReceiver;
        if (target != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onUnbindUser(CODE_SUCCESS);
                }
            });
        }
    }

    public static void registerDataListener(Context context, String serviceId, AccsAbstractDataListener listener) {
        sDataListeners.put(serviceId, listener);
    }

    /**
     * Sends data to the ACCS service serviceId. There is no push server: the data goes nowhere,
     * and the send is confirmed to the app receiver (onSendData, code 200) on the main thread.
     * Gives the data id (a new one when dataId is null).
     */
    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        final String id = dataId != null ? dataId : java.util.UUID.randomUUID().toString();
        final IAppReceiver target = sAppReceiver;
        if (target != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onSendData(id, CODE_SUCCESS);
                }
            });
        }
        return id;
    }
}
