/*
 * Runs one HTTP GET download into a local file and reports the outcome to the listener. Reading
 * the body to its end is reported through onStart. A missing response, a non-200 status, a zero
 * length, an exception or a cancel each end in onFinish. The finally block decides the result from
 * readCount, which is -1 only after a read reaches end of stream.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.manager.update.info.AppDownloadInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateStateListener;
import com.huawei.deviceCloud.microKernel.manager.util.ProxyUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 插件下载线程.
 */
final class PluginDownloadRunnable implements Runnable {
	/**
	 * The downloader is used only for its context and the cancelled flag; the request arguments
	 * come from the copies below.
	 */
	final PluginDownload downloader;
	// 创建时取下本次下载的参数，后一次downloadPlugin改写单例字段时不影响本次
	final String url;
	final String localPath;
	final UpdateStateListener handler;
	
	PluginDownloadRunnable(PluginDownload downloader) {
        this.downloader = downloader;
        this.url = downloader.mDownLoadUrl;
        this.localPath = downloader.mLocalPath;
        this.handler = downloader.mAppDownloadHandler;
    };
    

    /**
     * 方法描述 ：下载文件
     */
    @Override
    public final void run() {
        HttpResponse httpResponce = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // readCount starts at 0, so every exit before the copy loop completes counts as a failure
        // in the finally block.
        int readCount = 0;
        AppDownloadInfo mAppDownloadInfo = new AppDownloadInfo();
        
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);

            httpResponce = new ProxyUtil(downloader.context).getHttpResponce(url, client, request);

            if (httpResponce == null) {
                // 失败回调由finally统一处理
                return;
            }
            
            if (httpResponce.getStatusLine().getStatusCode() == 200) {
                Header lenHeader = httpResponce.getFirstHeader("Content-Length");
                // 无长度头（如分块传输）时按未知长度(-1)处理
                String contentLen = lenHeader != null ? lenHeader.getValue() : "-1";
                // A non-numeric header throws NumberFormatException, which is a RuntimeException
                // and is caught below as a failure.
                int contentLength = Integer.parseInt(contentLen);

                // Only an explicit length of 0 is rejected; the -1 used for a missing header still
                // downloads until end of stream.
                if (contentLength != 0) {
                    mAppDownloadInfo.TOTALSIZE = contentLength;
                    bis = new BufferedInputStream(httpResponce.getEntity().getContent());
                    File apkFile = new File(localPath);
                    // FileOutputStream below replaces the content of any existing file, so
                    // creating the file first only adds a log line; a missing parent directory
                    // raises IOException and ends in onFinish.
                    if (!apkFile.exists() && apkFile.createNewFile()) {
                        Logger.log("apkFile create success!");
                    }
                    
                    bos = new BufferedOutputStream(new FileOutputStream(apkFile));
                    byte[] buf = new byte[UpdateConstant.DOWNLOAD_BUFFER];
                    // 每写入一块后检查是否已取消下载
                    do {
                        // Each read returns at most 32768 bytes (DOWNLOAD_BUFFER), so a 70000-byte
                        // body needs at least three reads before -1. A cancel seen after a write
                        // leaves readCount at that write's count, not -1.
                        readCount = bis.read(buf);
                        if (readCount < 0) {
                            break;
                        }
                        
                        bos.write(buf, 0, readCount);
                    } while (!downloader.cancelled);
                } else {
                    handler.onFinish();
                    return;
                }
            } else {
                handler.onFinish();
                return;
            }
        } catch (RuntimeException e) {
            handler.onFinish();
        } catch (IOException e) {
            handler.onFinish();
        } finally {
            // The output stream is closed first, so its buffered bytes reach the file before the
            // result is reported.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (readCount < 0) {
                Logger.log("download success,path:" + localPath);
                handler.onStart();
            } else {
                Logger.log("download error,path:" + localPath);
                handler.onFinish();
            }
        }
    }
}
