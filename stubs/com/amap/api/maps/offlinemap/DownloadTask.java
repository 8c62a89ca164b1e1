package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap SDK's DownloadTask (not served by any registry): what one download fetches
 * and where it goes.
 */
class DownloadTask {
    final String url;
    final String dir;
    final String fileName;
    final int threadCount;
    final String code;

    DownloadTask(String url, String dir, String fileName, int threadCount, String code) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.code = code;
    }
}
