package com.taobao.downloader.inner;

/**
 * Stand-in for the Taobao downloader's listener (the downloader SDK is not served by any
 * registry). Callbacks come on the downloader's worker thread.
 */
public interface ILoaderListener {

    void onStart();

    /**
     * @param total the size announced by the server, or -1 when unknown
     * @param current the bytes written so far
     */
    void onProgress(long total, long current);

    /**
     * @param success true once the whole file is in place
     * @param fileSize the size of the written file
     */
    void onCompleted(boolean success, long fileSize);

    void onPaused(boolean paused);

    void onCanceled();

    void onError(int errorCode, String errorMsg);
}
