/*
 * Serves cached js and css files to the UC WebView in place of network loads. interceptUrl takes
 * the last path segment as the file name and asks ResourceUpdateModelCacheImpl for a local path.
 * It builds a response from that file, and returning null lets the WebView load the URL normally.
 * For URLs under the CDN node path it also reports a cache hit or miss to AppMonitor. A builder
 * returns its response only when CheckFileContentVaild.deleteIfInvalidFile returns true for the
 * file.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.evtemex.tlog.H5TLog;
import com.evtemex.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class ResourceIntercept {
    private static final String TAG = "ResourceUpdateIntercept";

    public static WebResourceResponse interceptUrl(String url) {
        WebResourceResponse webResourceResponse = null;
        // Suffixes are matched without a dot and against the whole URL, so "a.js?v=1" is not
        // intercepted because it ends in "1".
        if (url.endsWith("js") || url.endsWith("css")) {
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            String filePath = ResourceUpdateModelCacheImpl.getInstance().getFilePath(fileName);
            if (!TextUtils.isEmpty(filePath)) {
                if (url.endsWith("js")) {
                    webResourceResponse = buildJsResponse(filePath);
                } else {
                    webResourceResponse = buildCssResponse(filePath);
                }
                if (webResourceResponse != null) {
                    LogUtil.logInfo(TAG, "intercept local url :" + url);
                } else {
                    LogUtil.logInfo(TAG, "not intercept url :" + url);
                }
            }
            // The hit or miss metric is sent whenever the URL is on this path, including when no
            // local path was found; indexOf > 0 needs a scheme before the "//".
            if (url.indexOf("//gw.cdn-host.example/os/mj_node/") > 0) {
                if (webResourceResponse != null) {
                    AppMonitor.Alarm.commitSuccess("MJH5Performance", "hitResourceCache", fileName);
                } else {
                    AppMonitor.Alarm.commitFail("MJH5Performance", "hitResourceCache", "-1", "", fileName);
                }
            }
        }
        return webResourceResponse;
    }

    /**
     * Returns null for a missing or empty file, for a failed check and for any exception, which is
     * swallowed.
     */
    private static WebResourceResponse buildCssResponse(String filePath) {
        WebResourceResponse webResourceResponse = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.length() > 0) {
                    WebResourceResponse response = new WebResourceResponse("text/css", "UTF-8", new FileInputStream(file));
                    // true lets the already opened response through; false drops it.
                    if (CheckFileContentVaild.deleteIfInvalidFile(filePath)) {
                        webResourceResponse = response;
                    }
                }
            }
        } catch (Exception e) {
        }
        return webResourceResponse;
    }

    /**
     * Builds a response only when WebView.getCoreType() returns 3; with any other core it returns
     * null and the page loads the script from the network.
     */
    private static WebResourceResponse buildJsResponse(String filePath) {
        WebResourceResponse response = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.length() > 0) {
                    WebResourceResponse builtResponse;
                    if (WebView.getCoreType() == 3) {
                        fileInputStream = new FileInputStream(file);
                        builtResponse = new WebResourceResponse("application/javascript", "UTF-8", fileInputStream);
                        // Anonymous HashMap subclass filled by an instance initializer, sending
                        // permissive CORS headers so the local script is accepted on cross-origin
                        // requests.
                        HashMap<String, String> headers = new HashMap<String, String>() {
                            {
                                put("Connection", "close");
                                put("Content-Type", "text/plain");
                                put("Access-Control-Allow-Origin", "*");
                                put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                                put("Access-Control-Max-Age", "600");
                                put("Access-Control-Allow-Credentials", "true");
                                put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                            }
                        };
                        // The status is set explicitly alongside the custom headers.
                        builtResponse.setStatusCodeAndReasonPhrase(200, "OK");
                        builtResponse.setResponseHeaders(headers);
                        H5TLog.log("buildJS path:" + filePath + " " + file.length());
                    } else {
                        LogUtil.logInfo(TAG, "webview core is error : " + WebView.getCoreType());
                        H5TLog.log("buildJS not U4");
                        builtResponse = null;
                        fileInputStream = null;
                    }
                    // When the file fails the check, response is still null here, so null is
                    // returned.
                    if (builtResponse != null && !CheckFileContentVaild.deleteIfInvalidFile(filePath)) {
                        return response;
                    }
                    response = builtResponse;
                }
            }
        } catch (Exception e) {
            H5TLog.log("buildJS Exception:" + e.toString());
            // Closes the stream opened above when a later step throws, since no response will own
            // it.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e1) {
                }
            }
        }
        return response;
    }
}
