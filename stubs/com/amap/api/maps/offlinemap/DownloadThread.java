package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the AMap SDK's DownloadThread (not served by any registry): downloads the task's
 * file, reporting progress (status 0), then hands it to the downloader to unzip; a failed
 * download reports -1 and ends the item.
 */
class DownloadThread extends Thread {
    private final DownloadTask task;
    private final OfflineMapDownloader downloader;
    private final UpdateItem item;
    private volatile boolean cancelled;

    DownloadThread(DownloadTask task, OfflineMapDownloader downloader, UpdateItem item, Context context, Handler handler) {
        this.task = task;
        this.downloader = downloader;
        this.item = item;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            new File(task.dir).mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(task.dir, task.fileName));
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelled || isInterrupted()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        item.setCompleteCode(percent);
                        downloader.updateItemStatus(item, 0, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            downloader.downloadAndUnzip(item);
        } catch (Exception e) {
            if (!cancelled) {
                downloader.updateItemStatus(item, -1, -1);
                downloader.onItemFinished(item);
            }
        }
    }
}
