/*
 * Singleton entry point that drives the native locating engine through JniWrapper. The constructor
 * sets up JniWrapper once with the app key from LocatingConfig, so that value must be configured
 * before the first getInstance. setPoiId stores the venue and asks LocatingLibrary for its
 * fingerprint data at DOWNLOAD_USE priority. It must come before start2, which passes that id, the
 * context and the handler to the engine; stop2 ends the run.
 */
package com.gallavik.sinan.locating.sdk;

import android.content.Context;
import android.os.Handler;

import com.gallavik.sinan.locating.lib.DownloadInfo;
import com.gallavik.sinan.locating.lib.JniWrapper;

/**
 * Locating SDK Interface
 */
public class LocatingManager {

    public enum ErrorCode {
        NoError, InstanceDestroyed, WIFINotEnabled, BLENotEnabled, PEDNotEnabled
    }

    public enum LocatingMethod {
        WIFI, BLE, FUSION_WIFI_BLE,
    }

    private String poiId;

    private Context context;
    private Handler handler;
    static LocatingManager instance;

    private LocatingLibrary library;
    private LocatingMethod method;

    private static final String TAG = "LocatingManager";

    /**
     * Later calls replace the handler and context used by start2 and stop2, but the JniWrapper
     * setup done in the constructor is not repeated.
     */
    public static LocatingManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new LocatingManager(context, handler);
        } else {
            instance.handler = handler;
            instance.context = context;
        }
        return instance;
    }

    private LocatingManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        JniWrapper.initStatic(this.context);
        JniWrapper.getInstance().init(LocatingConfig.getInstance().getAppKey());
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
        LocatingLibrary.getInstance(context).requestLibrary(this.poiId, DownloadInfo.DownloadPriorityType.DOWNLOAD_USE);
    }

    public ErrorCode start2() {
        String appKey = LocatingConfig.getInstance().getAppKey();
        JniWrapper.getInstance().start(context, handler, appKey, poiId);
        // Returns NoError in every case, because nothing is checked before this point.
        return ErrorCode.NoError;
    }

    public void setLocatingMethod(LocatingMethod method) {
        this.method = method;
    }

    public void stop2() {
        JniWrapper.getInstance().stop(context);
    }
}
