package com.taobao.downloader.api;

/**
 * Stand-in for the Taobao downloader's entry point (the downloader SDK is not served by any
 * registry): one shared request queue.
 */
public class DLFactory {
    private static final DLFactory INSTANCE = new DLFactory();

    private final RequestQueue requestQueue = new RequestQueue();

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
