package com.taobao.downloader.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Taobao downloader's request queue (the downloader SDK is not served by any
 * registry). Each added request is downloaded on a worker thread into a temporary file beside its
 * target, which replaces cachePath/name once complete, so a failed download leaves any older file
 * in place.
 */
public class RequestQueue {
    /** The URL or target is missing. */
    public static final int ERROR_BAD_REQUEST = -1;
    /** The server answered with a status other than 2xx. */
    public static final int ERROR_HTTP_STATUS = -2;
    /** Reading from the server or writing the file failed. */
    public static final int ERROR_IO = -3;

    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "downloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void add(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
    }

    private void download(Request request) {
        if (request.listener != null) {
            request.listener.onStart();
        }
        if (request.url == null || request.name == null || request.cachePath == null) {
            fail(request, ERROR_BAD_REQUEST, "url, name and cachePath are required");
            return;
        }
        File dir = new File(request.cachePath);
        File target = new File(dir, request.name);
        File temp = new File(dir, request.name + ".download");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                fail(request, ERROR_HTTP_STATUS, "HTTP " + status);
                return;
            }
            long total = connection.getContentLength();
            long current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    current += length;
                    if (request.listener != null) {
                        request.listener.onProgress(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                temp.delete();
                fail(request, ERROR_IO, "cannot write " + target);
                return;
            }
            if (request.listener != null) {
                request.listener.onCompleted(true, target.length());
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            fail(request, ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fail(Request request, int code, String message) {
        if (request.listener != null) {
            request.listener.onError(code, message);
        }
    }
}
