/*
 * Fetches a splash-screen image config, caches its picture and decides later whether it may be
 * shown. MyBinder.getFirstScreen requests the config for the stored city code, and the reply
 * arrives on the handler. On success handleDownloadFirstScreen either records an already cached
 * file or downloads the picture with Phenix. handleFirstScreenSave then writes a JPEG named by the
 * URL's SHA-1 and stores the config plus path as JSON in preferences. The static
 * getFirstScreenPreferenceData reads that JSON back and returns it only when checkShowValid
 * passes. File work on the cache directory is synchronized on the service instance.
 */
package com.evtemex.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.util.FileUtil;
import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.GetFirstScreenBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetFirstScreenResponseData;
import com.evtemex.business.datatype.FirstScreenInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.manager.LocalFileHelper;
import com.evtemex.tlog.SplashLog;
import com.evtemex.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class FirstScreenDownloadService extends Service {
    private static final String TAG = FirstScreenDownloadService.class.getSimpleName();

    /**
     * Subdirectory name under the app cache directory that holds downloaded splash pictures.
     */
    private static final String FIRST_SCREEN_CACHE = "first_screen_cache";

    /**
     * Preference key holding the JSON form of FirstScreenPreferenceData; an empty string means no
     * config.
     */
    private static final String firstScreen = "first.screen.preference.data";
    
    /**
     * Kept so that a new request first destroys the previous business object, leaving at most one
     * held.
     */
    private GetFirstScreenBusiness mGetFirstScreenBusiness;

    public class MyBinder extends Binder {

        public void getFirstScreen() {

            FirstScreenDownloadService.this.doGetFirstScreen();

        }

        public void cleanCache() {

            FirstScreenDownloadService.this.doClearCache();

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    private void doGetFirstScreen() {
        LogUtil.logInfo(TAG, "getFirstScreen");
        // With no stored city code the request is made with "".
        String cityCode = SharePreferenceHelper.getInstance().getPreferences().getString("REAL_CITY_CODE_KEY", "");
        if (mGetFirstScreenBusiness != null) {
            mGetFirstScreenBusiness.destroy();
        }
        mGetFirstScreenBusiness = new GetFirstScreenBusiness(handler, this);
        mGetFirstScreenBusiness.requestFirstScreen(cityCode);
    }

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that builds the
     * service.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.logInfo(TAG, "handleMessage: " + msg.toString());
            SplashLog.log("FirstScreenDownloadService.handler :" + msg.what);

            switch (msg.what) {
                // request succeeded
                case 90001: {
                    LogUtil.logInfo(TAG, "查询启动图成功 ");
                    MtopTaobaoTaojieGetFirstScreenResponseData data = (MtopTaobaoTaojieGetFirstScreenResponseData) msg.obj;
                    handleDownloadFirstScreen(data.data);
                    break;
                }
                // request failed
                case 90002:
                // Both failure codes are only logged, so the previously stored config stays
                // untouched.
                case 90003: {
                    LogUtil.logInfo(TAG, "查询启动图失败 ");

                    break;
                }
            }
        }
    };

    public void doClearCache() {
        LogUtil.logInfo(TAG, "删除缓存！");

        // Uses the same lock as makeCacheDir and handleFirstScreenSave, so a clear cannot
        // interleave with a write.
        synchronized (this) {
            String firstScreenCachePath = getFirstScreenCache();
            LocalFileHelper.deleteRecursively(new File(firstScreenCachePath));
        }
    }

    private static String getFirstScreenCache() {

        // The result ends with "/", giving the cache directory path followed by
        // "/first_screen_cache/".
        return CommonApplication.application.getCacheDir().getPath() + "/" + FIRST_SCREEN_CACHE + "/";
    }

    private String makeCacheDir() {

        String dir = getFirstScreenCache();
        synchronized (this) {

            File haHaHa = new File(dir);
            if (!haHaHa.exists()) {

                haHaHa.mkdirs();

            }
        }
        return dir;
    }

    private void handleDownloadFirstScreen(final FirstScreenInfo info) {
        if (info == null) {

            // A null info overwrites the stored config with "", which later reads as no data.
            putFirstScreenPreferenceData(null);
        } else {

            // The download is skipped when there is no URL, endTime has passed, or the file
            // already exists. When the file already exists the config is stored again for it.
            boolean shoudCache = checkShouldCache(info);

            if (!shoudCache) {

                LogUtil.logInfo(TAG, "图片不需要下载");

                // When the check failed only because endTime has passed and the file is absent,
                // nothing is written and any earlier stored config remains.
                if (!TextUtils.isEmpty(info.picUrl) && FileUtil.exists(getFilePath(info))) {
                    FirstScreenPreferenceData firstScreenPreferenceData = new FirstScreenPreferenceData();
                    firstScreenPreferenceData.info = info;
                    firstScreenPreferenceData.savedUrl = getFilePath(info);
                    putFirstScreenPreferenceData(firstScreenPreferenceData);
                }

            } else {

                IPhenixListener<FailPhenixEvent> failureListener = new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        return onFailure(event);
                    }

                    public boolean onFailure(FailPhenixEvent failPhenixEvent) {
                        LogUtil.logInfo(TAG, "下载失败，url: " + info.picUrl);
                        return false;
                    }
                };

                IPhenixListener<SuccPhenixEvent> succListener = new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        return onSuccess(event);
                    }

                    public boolean onSuccess(SuccPhenixEvent succPhenixEvent) {
                        LogUtil.logInfo(TAG, "下载成功，url: " + info.picUrl);

                        // Only a real bitmap is saved; otherwise the stored config is left as it
                        // was.
                        if (succPhenixEvent.getDrawable() != null && succPhenixEvent.getDrawable().getBitmap() != null) {
                            handleFirstScreenSave(info, succPhenixEvent.getDrawable().getBitmap());
                        } else {
                            LogUtil.logInfo(TAG, "Phenix下载图片成功, 但是没有图片，这是什么鬼！！");
                        }
                        return false;
                    }
                };

                // The fetch is asynchronous, and both listeners capture info for the save step.
                Phenix.instance().with(CommonApplication.application)
                        .load(info.picUrl)
                        .failListener(failureListener)
                        .succListener(succListener)
                        .fetch();
            }
        }
    }

    private void handleFirstScreenSave(FirstScreenInfo info, Bitmap bitmap) {
        String url = info.picUrl;
        // The file name is the SHA-1 of the URL, matching getFilePath, so later existence checks
        // find this file.
        String savePath = SecurityUtil.getSHA1(url);

        String dir = makeCacheDir();
        // dir already ends in "/", so this path has a doubled slash; java.io.File collapses it and
        // names the same file as getFilePath, but savedUrl keeps the doubled form.
        String filePath = dir + "/" + savePath;

        OutputStream os = null;

        try {

            synchronized (this) {

                File file = new File(filePath);
                // A directory occupying the target name is removed before the file is created.
                if (file.isDirectory()) {

                    LocalFileHelper.deleteRecursively(file);
                }

                if (!file.exists()) {

                    file.createNewFile();
                }

                os = new FileOutputStream(file);

                // Always written as JPEG at quality 100, whatever the source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                // Closed inside the lock so the file is complete before its config is stored; the
                // second close in finally has no further effect on a FileOutputStream.
                os.close();

                FirstScreenPreferenceData firstScreenPreferenceData = new FirstScreenPreferenceData();
                firstScreenPreferenceData.info = info;
                firstScreenPreferenceData.savedUrl = filePath;
                putFirstScreenPreferenceData(firstScreenPreferenceData);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // The bitmap is recycled in every outcome, so the caller must not use it afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

        }

    }

    private static String getFilePath(FirstScreenInfo info) {
        String realUrl = info.picUrl;
        String cache = getFirstScreenCache();
        String savePath = SecurityUtil.getSHA1(realUrl);
        return cache + savePath;

    }

    public static FirstScreenPreferenceData getFirstScreenPreferenceData() {
        SharedPreferences mPrefs = SharePreferenceHelper.getInstance().getPreferences();
        // A missing key gives null, and the cleared value "" is also treated as no data.
        String dataStr = mPrefs.getString(firstScreen, null);
        FirstScreenPreferenceData screenPreferenceData = null;
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                // Malformed JSON is logged and handled as no stored config.
                screenPreferenceData = JSON.parseObject(dataStr, FirstScreenPreferenceData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (screenPreferenceData == null) {
            return null;
        } else {
            boolean vaild = checkShowValid(screenPreferenceData.info);
            SplashLog.log("FirstScreenDownloadService.getFirstScreenPreferenceData isVaild:" + vaild);

            if (!vaild) {
                return null;
            }
        }
        return screenPreferenceData;
    }

    public static boolean checkShouldCache(FirstScreenInfo info) {
        long nowDate = System.currentTimeMillis();
        // True only for a non-empty URL, a future endTime and no cached file; with the file
        // already present the download is skipped.
        return !TextUtils.isEmpty(info.picUrl) && nowDate < info.endTime && !FileUtil.exists(getFilePath(info));
    }

    public static boolean checkShowValid(FirstScreenInfo info) {
        boolean findPicOK = false;
        long nowDate = System.currentTimeMillis();
        LogUtil.logInfo(TAG, "先判断是否再有效期内");
        // Times are milliseconds compared with currentTimeMillis, and both bounds are strict.
        if (info.picUrl != null && info.startTime < nowDate && nowDate < info.endTime) {
            SplashLog.log("FirstScreenDownloadService.checkShowValid data vaild");
            LogUtil.logInfo(TAG, "再判断已显示次数是否已经达到限制。" + SharePreferenceHelper.getInstance().getPreferences().getInt("getFirstScreen.id." + info.id + ".showntimes", 0) + " " + info.displayTimes);
            // A displayTimes of 0 means unlimited; otherwise the count under
            // "getFirstScreen.id.<id>.showntimes" must be below it, so a limit of 3 passes at 2
            // shows and fails at 3.
            if (info.displayTimes == 0 || info.displayTimes > SharePreferenceHelper.getInstance().getPreferences().getInt("getFirstScreen.id." + info.id + ".showntimes", 0)) {
                SplashLog.log("FirstScreenDownloadService.checkShowValid displayTimes");
                LogUtil.logInfo(TAG, "再判断显示的时间间隔单位是秒" + (nowDate - SharePreferenceHelper.getInstance().getPreferences().getLong("getFirstScreen.id." + info.id + ".lastShowAtTime", 0)) + " " + info.displayInterval);
                // The interval is in seconds: 90000 ms since the last show is 90 s, which passes
                // an interval of 60 but not 90. A missing timestamp reads as 0, so it passes.
                if (info.displayInterval == 0 || (nowDate - SharePreferenceHelper.getInstance().getPreferences().getLong("getFirstScreen.id." + info.id + ".lastShowAtTime", 0)) / 1000 > info.displayInterval) {

                    SplashLog.log("FirstScreenDownloadService.checkShowValid displayInterval");
                    LogUtil.logInfo(TAG, "再检查图片是否已经下载到本地了");
                    // Checked last; a config that passes every rule still counts as invalid until
                    // its picture is on disk.
                    findPicOK = FileUtil.exists(getFilePath(info));

                    SplashLog.log("FirstScreenDownloadService.checkShowValid file exits :" + findPicOK);
                }
            }
        }
        return findPicOK;
    }

    public static void putFirstScreenPreferenceData(FirstScreenPreferenceData firstScreenPreferenceData) {

        if (firstScreenPreferenceData != null) {

            String dataStr = JSON.toJSONString(firstScreenPreferenceData);

            // apply() commits to memory at once and writes to disk in the background.
            SharePreferenceHelper.getInstance().getPreferences().edit().putString(firstScreen, dataStr).apply();
        } else {

            SharePreferenceHelper.getInstance().getPreferences().edit().putString(firstScreen, "").apply();
        }

    }

    /**
     * Stored as JSON through fastjson, which reads and writes these public fields.
     */
    public static class FirstScreenPreferenceData implements Serializable {
        public FirstScreenInfo info;
        public String savedUrl;
    }

}
