/*
 * Keeps the Weex JS templates for named pages in four layers: an in-memory LRU cache, a disk
 * cache, a direct network download, and bundled asset files. refresh() runs on a dedicated worker
 * HandlerThread. It fetches a remote JSON manifest, turns its file entries into beans indexed by
 * page name and by file name, and, when the manifest hash differs from the saved one, deletes disk
 * files the manifest no longer lists and queues downloads for the rest. Template lookups try each
 * layer in order: memory, disk, network, then the asset path registered in the constructor. The
 * bundle maps and both caches are shared between the worker thread and the calling threads.
 */
package com.evtemex.aliweex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.LruCache;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.weex.utils.WXFileUtils;
import com.evtemex.application.CommonApplication;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.LogUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexManager implements IWeexManager {
    /**
     * 日志tag
     */
    protected static final String TAG = "WeexLog";

    private static final String WEEX_JSON_KEY = "weex_json";
    private static final String CACHE_DIR_NAME = "weexCache";

    /**
     * The thread is started in the static block so that getLooper() has a looper to return when
     * workHandler is built; getLooper() waits until the thread's looper is ready.
     */
    private static HandlerThread workThread = new HandlerThread("weex_work");
    private static final Handler workHandler;

    private static WeexManager instance;

    static {
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * 放在worker thread 执行
     */
    private static void post(Runnable r) {
        // Runs the task inline when already on the worker thread, so a post made from inside a
        // worker task executes at once instead of being queued behind the current task.
        if (workThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            workHandler.post(r);
        }
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static WeexManager getInstance() {
        if (instance == null) {
            instance = new WeexManager();
        }

        return instance;
    }


    /**
     * bundlesByPage holds the full parsed manifest, keyed by page name. bundlesByFile is keyed by
     * file name, but refresh() trims it down to the entries not yet on disk, so after a sync it
     * holds only the pending downloads.
     */
    Map<String, JsBundleBean> bundlesByPage = new HashMap<>();
    Map<String, JsBundleBean> bundlesByFile = new HashMap<>();

    private WeexManager() {
        LogUtil.logInfo(TAG, "WeexManager instantiation");
        // pageAssetPaths is static and is filled during class initialization, so it already exists
        // here even though it is declared further down. These entries are the last fallback when
        // no cached or downloaded template exists.
        pageAssetPaths.put("mine-main", "weex/mine-main.js");
        pageAssetPaths.put("home-mallPoi", "weex/home-mallPoi.js");
        pageAssetPaths.put("home-ItemClassification", "weex/home-ItemClassification.js");
    }

    private SharedPreferences prefs = SharePreferenceHelper.getInstance().getPreferences();

    /**
     * 解析json字符串
     */
    private WeexJsonObject parseJson(String json) {
        // Null or empty text returns null, and so does a parse failure; refresh() treats null as
        // having no usable manifest.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JSON.parseObject(json, WeexJsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get remote config json and compare with local version
     * if not same, replace and trigger downloads
     */
    @Override
    public void refresh() {
        post(() -> {
            String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_UPDATE_URL, null);

            String remoteString = fetchRemoteJson(url);
            WeexJsonObject remoteObject = parseJson(remoteString);
            WeexJsonObject cacheObject = parseJson(getSavedJson());

            // remote解析出错，取Cache
            if (remoteObject == null) {
                LogUtil.logErrorToTlog(TAG, "解析remoteJson错误，String: " + remoteString);
                if (cacheObject != null) {
                    updateBundles(cacheObject.files);
                }
                return;
            } else {
                // The remote file list replaces the bundles even when the hash turns out to be
                // unchanged.
                updateBundles(remoteObject.files);
            }

            // A matching hash stops the sync here. A missing cached manifest or a null cached hash
            // always goes on to save and sync.
            if (cacheObject != null && cacheObject.hash != null && cacheObject.hash.equals(remoteObject.hash)) {
                // hash一致退出
                return;
            }

            // hash不一致，保存此json
            saveRemoteJson(remoteString);

            List<String > needDeleteFiles = new ArrayList<>();
            List<String> allFiles = diskCache.listFileNames();

            // 过滤
            for (String f : allFiles) {
                // Example: the disk holds a-1.js and b-1.js, and the manifest lists a-1.js and
                // c-2.js. Then b-1.js is queued for deletion, a-1.js is dropped from
                // bundlesByFile, and only c-2.js is left to download. Because the version is part
                // of each name, a new version shows up as a new file.
                if (!bundlesByFile.containsKey(f)) {
                    // diskCache has the file but final bundlesByFile not have,then need delete the file
                    needDeleteFiles.add(f);
                } else {
                    bundlesByFile.remove(f);
                }
            }

            LogUtil.logInfo(TAG, "Need delete file num: " + needDeleteFiles.size());
            LogUtil.logInfo(TAG, "Need download file num: " + bundlesByFile.size());

            //删除
            for (String f : needDeleteFiles) {
                // Memory entries are keyed by page name, so the page part of the file name is
                // derived here to evict any stale template.
                String page = pageNameFromFile(f);
                if (page != null) {
                    memoryCache.remove(page);
                }
                diskCache.deleteFile(f);
            }

            //下载
            if (bundlesByFile.values().size() > 0) {
                for (JsBundleBean bean : bundlesByFile.values()) {
                    // The downloader stores each file in the disk cache directory under
                    // bean.fileName, which is the name getTemplateByPage later reads.
                    startDownload(bean);
                }
            }

        });
    }

    /**
     * 保存JSON
     */
    private void saveRemoteJson(String json) {
        prefs.edit().putString(WEEX_JSON_KEY, json).apply();
    }

    /**
     * 取Cache Json
     * @return json字符串
     */
    final String getSavedJson() {
        return prefs.getString(WEEX_JSON_KEY, "");
    }

    /**
     * 更新Bundles
     * @param files 文件列表，可能为null
     */
    private void updateBundles(List<String> files) {
        // A null list leaves both maps as they are. A non-null list clears them first, drops
        // invalid entries, and keeps the last bean when two entries share a page name or file
        // name.
        if (files != null) {
            bundlesByPage.clear();
            bundlesByFile.clear();

            for (String f : files) {
                JsBundleBean bean = parseBundle(f);
                if (bean != null && bean.isValid()) {
                    bundlesByPage.put(bean.pageName, bean);
                    bundlesByFile.put(bean.fileName, bean);
                }
            }
        }
    }


    final String pageNameFromFile(String fileName) {
        String pageName = null;
        try {
            // A name with no '-' gives lastIndexOf of -1, so substring throws; the exception is
            // caught, logged, and null is returned.
            pageName = fileName.substring(0, fileName.lastIndexOf("-"));
        } catch (Exception e) {
            LogUtil.logErrorToTlog(TAG, "parse file " + fileName + " error!" + e.getMessage());
        }
        return pageName;
    }

    /**
     * 解析bundle字符串，返回filename、version、page名称和url
     * @param fileName 文件路径
     */
    private JsBundleBean parseBundle(String fileName) {
        JsBundleBean bean = null;

        try {
            // Example: "//x/home-mallPoi-12.js" gives fileName "home-mallPoi-12.js", version "12"
            // (between the last '-' and the next '.'), pageName "home-mallPoi", and a url with
            // "https:" prefixed.
            int separatorIdx = fileName.lastIndexOf("/");
            int lineIdx = fileName.lastIndexOf("-");
            int dotIdx = fileName.indexOf(".", lineIdx);

            int fileNameIdx = separatorIdx < 0 ? -1 : separatorIdx;
            // The bean is created before the substring calls. If a later substring throws, a
            // partly filled bean is returned, and isValid() rejects it. For example, with no '.'
            // after the last '-', version stays null.
            bean = new JsBundleBean();
            bean.fileName = fileName.substring(fileNameIdx + 1, fileName.length());
            bean.version = fileName.substring(lineIdx + 1, dotIdx);
            bean.pageName = fileName.substring(fileNameIdx + 1, lineIdx);
            // Entries without a leading "//" are treated as paths relative to the O2O base URL.
            bean.url = fileName.startsWith("//") ? ("https:" + fileName) : CommonUtil.getO2oBaseUrl() + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }


    // page名称对应的本地assets文件路径
    final static HashMap<String, String> pageAssetPaths = new HashMap<>();

    /**
     * The capacity is counted in the units returned by sizeOf, which are bytes of UTF-16 text, so
     * the limit is 10 MiB. Java's "UTF-16" encoder adds a 2-byte byte-order mark, so "abc" counts
     * as 8 bytes.
     */
    LruCache<String, String> memoryCache = new LruCache<String, String>(10*1024*1024) {
        @Override
        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            // LruCache calls this on eviction and also on remove() and on replacement by put();
            // the evicted flag is true only for eviction.
            logEviction(evicted, key, oldValue, newValue);
        }

        @Override
        protected int sizeOf(String key, String value) {
            return utf16Size(key, value);
        }

        protected int utf16Size(String key, String value) {
            try {
                return value.getBytes("UTF-16").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Reached only if the encoding is unavailable; the default sizeOf counts each entry as
            // 1.
            return super.sizeOf(key, value);
        }

        protected void logEviction(boolean evicted, String key, String oldValue, String newValue) {
            LogUtil.logInfo(TAG, key + " has been evicted? " + evicted);
        }
    };

    /**
     * 缓存地址
     */
    DiskCache diskCache = new DiskCache(CACHE_DIR_NAME);

    @Override
    public void clear() {
        // All three stores are cleared on the caller's thread; the bundle maps are left in place,
        // so lookups can still download again.
        memoryCache.evictAll();

        prefs.edit().remove(WEEX_JSON_KEY).apply();

        diskCache.clear();
    }

    /**
     * 读取某个page的模板，需异步执行
     * @param pageName page名称
     * @return null if fail
     */
    @Override
    public String getTemplateByPage(String pageName) {
        // Disk reads and a blocking download may follow, so calls on the main thread are rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("must not UI Thread");
        }

        String s = memoryCache.get(pageName);
        if (!TextUtils.isEmpty(s)) {
            LogUtil.logVerbose(TAG, "getTemplate from memory: " + pageName);
        } else {
            JsBundleBean bean = bundlesByPage.get(pageName);

            if (bean != null) {
                //file cache
                String fileCache = diskCache.readFile(bean.fileName);
                if (!TextUtils.isEmpty(fileCache)) {
                    // A disk hit is promoted to memory, so the next call is served from memory.
                    memoryCache.put(pageName, fileCache);
                    LogUtil.logVerbose(TAG, "getTemplate from disk: " + pageName);
                    return fileCache;
                }

                //download
                String downloadStr = downloadTemplate(bean);
                if (!TextUtils.isEmpty(downloadStr)) {
                    memoryCache.put(bean.pageName, downloadStr);
                    diskCache.writeFile(bean.fileName, downloadStr);
                    LogUtil.logVerbose(TAG, "getTemplate from net: " + pageName);
                    return downloadStr;
                }
            } else {
                LogUtil.logErrorToTlog(TAG, "pageName: " + pageName + "在Map中不存在!");
            }


            //assets
            String assetPath = pageAssetPaths.get(pageName);
            if (!TextUtils.isEmpty(assetPath)) {
                s = loadAssetTemplate(assetPath);
            }
            LogUtil.logVerbose(TAG, "getTemplate from Asset: " + pageName);
        }

        return s;
    }

    /**
     * 读取Assets目录下对应的文件
     * @param pageAssetsPath 本地assets下的文件路径
     */
    private String loadAssetTemplate(String pageAssetsPath) {
        String result = null;

        Context context = CommonApplication.sApp;
        // Without an application context or a path, this returns null.
        if (context == null || TextUtils.isEmpty(pageAssetsPath)) return result;

        try {
            InputStream stream = context.getAssets().open(pageAssetsPath);
            result = IOUtil.readStream(stream);
        } catch (Exception e) {
            LogUtil.logErrorToTlog(TAG, "get " + pageAssetsPath + " error: " + e.getMessage());
        }

        return result;
    }

    /**
     * 下载js文件，根据url
     * @param bean js文件对应bean
     */
    private String downloadTemplate(JsBundleBean bean) {
        String result = null;
        if (bean == null) return result;

        try {
            URL url = new URL(bean.url);

            // 打开连接
            URLConnection con = url.openConnection();
            con.connect();

            InputStream inputStream = con.getInputStream();

            // 获取内容长度
            int fileLength = con.getContentLength();
            result = IOUtil.readStream(inputStream);
            int length = result.length();
            if (length != fileLength) {
                LogUtil.logErrorToTlog(TAG, "下载"+ bean.fileName +"大小不一致,fileSize: " + fileLength + " length: " + length);
            }
            inputStream.close();
        } catch (Exception e) {
            LogUtil.logErrorToTlog(TAG, "download " + bean.fileName + " error: " + e.getMessage());
        }

        return result;
    }

    /**
     * 下载
     * @param bean bean
     */
    private void startDownload(JsBundleBean bean) {
        // Without a downloader queue, the file is not fetched now; a later getTemplateByPage call
        // can still download it directly.
        if (DLFactory.getInstance().getRequestQueue() == null) return;

        Request request = new Request.Build()
                .setUrl(bean.url)
                .setName(bean.fileName)
                .setCachePath(diskCache.getCacheDirPath())
                .setListener(new ILoaderListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long l, long l1) {

                    }

                    @Override
                    public void onCompleted(boolean b, long l) {
                        LogUtil.logInfo(TAG, "download file: " + bean.fileName + " completed, l: " + l);
                    }

                    @Override
                    public void onPaused(boolean b) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.logInfo(TAG, "download file: " + bean.fileName + " error, i: " + i + " s: " + s);
                    }
                })
                .build();
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void getTemplateByPageAsync(final String pageName, IGetJsBundleCallback callback) {
        // The memory and disk checks run on the caller's thread, so a hit calls onSuccess
        // synchronously. Unlike the blocking variant, a disk hit here is not copied into memory.
        String s = memoryCache.get(pageName);
        if (!TextUtils.isEmpty(s)) {
            LogUtil.logInfo(TAG, "getTemplate from memory: " + pageName);
            callback.onSuccess(s);
        } else {
            final JsBundleBean bean = bundlesByPage.get(pageName);

            if (bean != null) {
                //file cache
                String fileCache = diskCache.readFile(bean.fileName);
                if (!TextUtils.isEmpty(fileCache)) {
                    LogUtil.logInfo(TAG, "getTemplate from disk: " + pageName);
                    callback.onSuccess(fileCache);
                    return;
                }
            } else {
                LogUtil.logErrorToTlog(TAG, "pageName: " + pageName + "在Map中不存在!");
            }


            // The Handler is bound to the calling thread's Looper, so every asynchronous callback
            // comes back on that thread; the caller must therefore have a Looper.
            final Handler handler = new Handler(Looper.myLooper());
            post(() -> {
                if (bean != null) {
                    //download
                    final String downloadStr = downloadTemplate(bean);
                    if (!TextUtils.isEmpty(downloadStr)) {
                        memoryCache.put(bean.pageName, downloadStr);
                        diskCache.writeFile(bean.fileName, downloadStr);
                        LogUtil.logVerbose(TAG, "getTemplate from net: " + pageName);
                        handler.post(() -> callback.onSuccess(downloadStr));
                        return;
                    }
                }

                //assets
                String assetPath = pageAssetPaths.get(pageName);
                if (!TextUtils.isEmpty(assetPath)) {
                    final String templateFromAsset = WXFileUtils.loadAsset(assetPath, CommonApplication.sApp);

                    if (!TextUtils.isEmpty(templateFromAsset)) {
                        LogUtil.logInfo(TAG, "getTemplate from Asset: " + pageName);
                        handler.post(() -> callback.onSuccess(templateFromAsset));
                        return;
                    }
                }


                // Posted only when neither the download nor the asset produced text.
                handler.post(callback::onFailed);
            });
        }
    }

    /**
     * add to memory cache
     * @param pageName pageName
     * @param bundle bundle
     */
    @Override
    public void add(String pageName, String bundle) {
        if (pageName != null && bundle != null) {
            // Writes only to memory; the disk cache is left untouched.
            memoryCache.put(pageName, bundle);
        } else {
            LogUtil.logInfo(TAG, "weex add null to memory, pageName: " + pageName + " template: " + bundle);
        }
    }

    /**
     * remove memory cache and disk cache
     * @param pageName pageName
     */
    @Override
    public void remove(String pageName) {
        if (pageName != null) {
            memoryCache.remove(pageName);
            // The memory entry is dropped immediately, while the disk deletion is queued on the
            // worker thread behind any refresh already posted; the bean is looked up when the task
            // runs.
            post(() -> {
                JsBundleBean bean = bundlesByPage.get(pageName);
                if (bean != null) {
                    diskCache.deleteFile(bean.fileName);
                }
            });
        }
    }

    /**
     * sync get network
     * @param url url
     * @return json string
     */
    final String fetchRemoteJson(String url) {
        DegradableNetwork networkHelper = new DegradableNetwork(CommonApplication.application);
        RequestImpl request = new RequestImpl(url);

        // syncSend blocks the worker thread. A status of zero or below yields "", which parseJson
        // turns into null, so refresh() falls back to the saved manifest.
        Response response = networkHelper.syncSend(request, null);
        String result = "";
        if (response.getStatusCode() > 0) {
            result = new String(response.getBytedata());
        }

        return result;
    }



    /**
     * A non-static inner class. A bean built by parseBundle is valid only when pageName, version
     * and fileName are all non-empty; url is not checked.
     */
    class JsBundleBean {
        String pageName;
        String version;
        String fileName;
        String url;

        boolean isValid() {
            return !(TextUtils.isEmpty(version) || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(fileName));
        }
    }
}
