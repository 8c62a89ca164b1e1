/*
 * Sends HTTP POST requests through an Apache HttpClient with 30-second connect and read timeouts.
 * Each post call first passes the request to ProxyUtil, which may write a proxy into the client's
 * parameters. It then copies the headers, sends the body, reads the reply as UTF-8 text and
 * returns the status code. After every call the connection manager is shut down and a fresh client
 * is built on the same parameter object, so the timeouts and any proxy setting carry over to the
 * next call.
 */
package com.huawei.deviceCloud.microKernel.manager.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.deviceCloud.microKernel.core.Logger;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
    private HttpClient httpClient = new DefaultHttpClient();
    private Context context = null;

    public HttpClientUtil(Context context) {
        this.context = context;
        this.httpClient.getParams().setParameter("http.connection.timeout", 30000);
        this.httpClient.getParams().setParameter("http.socket.timeout", 30000);
    }

    /**
     * Returns the HTTP status code, or 1 when the URL is empty or execution threw before a
     * response arrived. The body is appended to result only when both are non-null, so a status
     * can come back with nothing appended if reading the entity failed.
     */
    public int post(String url, Map headers, String body, StringBuffer result) {
        if(TextUtils.isEmpty(url)) {
            return 1;
        } else {
            HttpPost post = new HttpPost(url);
            ProxyUtil proxyUtil = new ProxyUtil(this.context);
            proxyUtil.setHttpProxy(post, this.httpClient, url);
            // Header keys and values must be Strings; the casts run before the try block, so an
            // entry of any other type throws out of post.
            if(headers != null && headers.size() > 0) {
                Iterator iterator = headers.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    post.setHeader((String)entry.getKey(), (String)entry.getValue());
                }
            }

            HttpResponse response = null;
            String content = null;

            try {
                if(body != null) {
                    post.setEntity(new StringEntity(body));
                }

                response = this.httpClient.execute(post);
                Logger.log("httpRsp.getEntity() === " + response.getEntity());
                content = EntityUtils.toString(response.getEntity(), "utf-8");
                Logger.log("rspContent ==== " + content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Util.closeQuietly(post);
                Util.closeQuietly(this.httpClient);
                // Rebuilding from the old params keeps the timeouts for the next call, since the
                // previous client's connection manager was just shut down.
                this.httpClient = new DefaultHttpClient(this.httpClient.getParams());
                if(response != null && response.getEntity() != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            if(response == null) {
                return 1;
            } else {
                if(result != null && content != null) {
                    result.append(content);
                }

                return response.getStatusLine().getStatusCode();
            }
        }
    }
}
