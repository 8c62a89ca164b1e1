/*
 * Applies the device's configured HTTP proxy to Apache HttpClient requests, and can run a GET with
 * fixed timeouts. setHttpProxy reads the proxy host and port from the platform Proxy API and the
 * active network from ConnectivityManager. Only on a mobile connection with a non-empty host and a
 * port other than -1 does it write the proxy into the client's parameters. Both request methods
 * change the client's shared parameter object, so these settings persist for later requests on
 * that client.
 */
package com.huawei.deviceCloud.microKernel.manager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.huawei.deviceCloud.microKernel.core.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ProxyUtil {
    private static String TAG = "PluginUpdate";
    private Context context = null;

    public ProxyUtil(Context context) {
        this.context = context;
    }

    /**
     * Sets 30-second timeouts, enables redirects and turns off Expect: 100-continue on the client
     * itself, then applies the proxy and executes. Any exception is printed, and the method
     * returns null instead of a response.
     */
    public HttpResponse getHttpResponce(String url, HttpClient client, HttpGet get) {
        HttpResponse response = null;

        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClientParams.setRedirecting(params, true);
            HttpProtocolParams.setUseExpectContinue(params, false);
            this.setHttpProxy(get, client, url);
            response = client.execute(get);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public String getProxyHost() {
        String host = Proxy.getHost(this.context);
        Logger.log("proxyHost=" + host);
        return host;
    }

    public int getProxyPort() {
        int port = Proxy.getPort(this.context);
        Logger.log("proxyPort=" + port);
        return port;
    }

    public void setHttpProxy(HttpRequest request, HttpClient client, String url) {
        // An empty Accept-Encoding header is set on every request, whether or not a proxy ends up
        // being used.
        request.setHeader("Accept-Encoding", "");
        String proxyHost = this.getProxyHost();
        int proxyPort = this.getProxyPort();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // only mobile connections with a configured proxy use it
        if(activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && proxyHost != null && proxyHost.length() > 0 && proxyPort != -1) {
            HttpParams params = client.getParams();
            // Host and port are read again here, so they are logged a second time; setParams makes
            // the request use the client parameters that now hold the proxy route.
            ConnRouteParams.setDefaultProxy(params, new HttpHost(this.getProxyHost(), this.getProxyPort()));
            request.setParams(params);
        }

    }
}
