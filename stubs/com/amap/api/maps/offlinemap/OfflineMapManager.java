package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap SDK's OfflineMapManager (not served by any registry): whether a download
 * runs, and the update check parameter.
 */
public class OfflineMapManager {
    static String updateCheckParam = "";

    private volatile boolean downloading;

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
