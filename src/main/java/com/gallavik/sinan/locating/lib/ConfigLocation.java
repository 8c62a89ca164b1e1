/*
 * Lazily created singleton holding locating settings: signal counts, timeouts, retry counts,
 * intervals, thresholds, download strategy, server host and file paths. Construction derives the
 * cache directory and two database paths from baseDirectory and creates the cache directory.
 * setBaseDirectory derives them all again, so the individual path setters must be called after it
 * or their values are overwritten. getServerUrl builds the base endpoint from serverHost.
 */
package com.gallavik.sinan.locating.lib;

import com.evtemex.utils.LogUtil;

import java.io.File;

public class ConfigLocation {

    private static final String TAG = "ConfigLocation";

    public enum DownloadStrategy {
        ScanedOnly, KeepDownloading
    }

    static ConfigLocation instance = null;

    // 缓存数量
    int cacheSize = 64;

    // 超时时长(毫秒)
    int timeoutMs = 10000;

    // 重试次数
    int retryCount = 3;

    // 最小重试次数
    int minRetryCount = 3;

    // 最小信号数量
    public int minSignalCount = 5;

    // 最大信号数量
    public int maxSignalCount = 20;

    // 服务端地址
    private String serverHost = "203.0.113.10";

    // 上传间隔(毫秒)
    public int uploadIntervalMs = 2000;

    // 扫描间隔(毫秒)
    public int scanInterval = 3000;

    // RSSI门限
    public int rssiThreshold = 100;

    // 下载策略
    public DownloadStrategy downloadStrategy = DownloadStrategy.KeepDownloading;

    // 拉取指纹的距离阈值
    public int fingerprintLimit = 50;

    // 调试模式
    public boolean debugEnabled = false;

    // 样本数限制
    public int sampleLimit = 80;

    // 文件根目录
    private String baseDirectory = ConstantLocation.rootPath;

    // 文件缓存目录
    private String cacheDirectory;

    // 本地指纹文件
    private String fingerprintDbPath;

    // 本地样本文件
    private String recordCacheDbPath;

    private ConfigLocation() {
        initPaths();
    }

    public static ConfigLocation getInstance() {
        if (null == instance) {
            instance = new ConfigLocation();
        }
        return instance;
    }

    public String getServerUrl() {
        String url;
        if (serverHost.startsWith("http://")) {
            url = serverHost + "/indoorlocation/";
        } else {
            url = "http://" + serverHost + "/indoorlocation/";
        }
        return url;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public boolean isKeepDownloading() {
        return getInstance().downloadStrategy == DownloadStrategy.KeepDownloading;
    }

    private void initPaths() {
        // Plain concatenation, so baseDirectory must end with a separator. For example, "/a/"
        // gives "/a/cache/", "/a/fingerprint.db" and "/a/cache/record_cache.db".
        cacheDirectory = baseDirectory + "cache/";
        fingerprintDbPath = baseDirectory + "fingerprint.db";
        recordCacheDbPath = cacheDirectory + "record_cache.db";
        makeDirectory(cacheDirectory);
    }

    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
        // Deriving again replaces any earlier setCacheDirectory, setFingerprintDbPath or
        // setRecordCacheDbPath values.
        this.initPaths();
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    public void setCacheDirectory(String cacheDirectory) {
        // Changing only the cache directory leaves recordCacheDbPath under the old directory and
        // does not create the new one.
        this.cacheDirectory = cacheDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public void setFingerprintDbPath(String fingerprintDbPath) {
        this.fingerprintDbPath = fingerprintDbPath;
    }

    public String getFingerprintDbPath() {
        return fingerprintDbPath;
    }

    public void setRecordCacheDbPath(String recordCacheDbPath) {
        this.recordCacheDbPath = recordCacheDbPath;
    }

    public String getRecordCacheDbPath() {
        return recordCacheDbPath;
    }

    public void makeDirectory(String filePath) {
        LogUtil.logInfo(TAG, "makeRootDirectory filePath:" + filePath);
        try {
            File file = new File(filePath);
            // mkdirs also creates missing parent directories. Its boolean result is not checked,
            // and exceptions are only printed.
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
