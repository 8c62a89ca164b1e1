package com.evtemex.download;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;

/**
 * The app's entry to the downloader: one shared request queue for resource files.
 */
public class DownloadManager {

    private DownloadManager() {
    }

    /**
     * Called once at start; sets up the shared request queue, so later requests find it ready.
     */
    public static RequestQueue initDownloader() {
        return DLFactory.getInstance().getRequestQueue();
    }

    /**
     * Hands the request to the shared queue; its listener is told of the result.
     */
    public static void addRequest(Request request) {
        initDownloader().add(request);
    }
}
