package com.evtemex.html5.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into one file, on the calling thread. The data goes to "path.tmp" first and
 * is renamed to path once it is complete, so path only ever holds a whole file.
 */
public class FileDownloadRequest {

    /** Progress message: its data holds "filesize" and "downloadsize" in bytes. */
    public static final int MSG_PROGRESS = 1001;

    private static final int TIMEOUT = 30 * 1000;

    /** Set from another thread to stop a running download; it then returns null. */
    public volatile boolean isExitApp = false;

    private final String mFilePath;
    private final String mUrl;

    public FileDownloadRequest(String filePath, String url) {
        mFilePath = filePath;
        mUrl = url;
    }

    public File startDownloadFile(boolean isAllow3G) {
        return startDownloadFile(isAllow3G, null);
    }

    /**
     * Returns the downloaded file, or null when the download failed, was stopped, or is not
     * allowed: without isAllow3G only a Wi-Fi connection may be used. The handler, when given,
     * gets a MSG_PROGRESS message after each chunk.
     */
    public File startDownloadFile(boolean isAllow3G, Handler handler) {
        if (mFilePath == null || mUrl == null) {
            return null;
        }
        if (!isAllow3G && !Tools.isWifi(DataServer.getApplication())) {
            return null;
        }
        File file = new File(mFilePath);
        File tmp = new File(mFilePath + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            long fileSize = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long downloadSize = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (isExitApp) {
                    return null;
                }
                out.write(buf, 0, n);
                downloadSize += n;
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_PROGRESS);
                    Bundle data = new Bundle();
                    data.putLong("filesize", fileSize > 0 ? fileSize : downloadSize);
                    data.putLong("downloadsize", downloadSize);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
            out.close();
            out = null;
            if (fileSize > 0 && downloadSize != fileSize) {
                return null;
            }
            file.delete();
            done = tmp.renameTo(file);
            return done ? file : null;
        } catch (Exception e) {
            YTLog.e(e);
            return null;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (!done) {
                tmp.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
