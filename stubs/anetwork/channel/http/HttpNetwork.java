/*
 * Turns one request into a single blocking HttpURLConnection exchange; each request that gets an
 * HTTP answer passes its body size and elapsed time to Monitor, and a line is logged only while
 * ALog printing is on.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import anet.channel.util.ALog;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.monitor.Monitor;

/**
 * Stand-in for ANet's HTTP network (the Taobao network SDK is not served by any registry). It
 * sends the request synchronously with HttpURLConnection: method, headers and the body read from
 * the request's body handler. Any HTTP answer, error statuses included, comes back with its status,
 * body and headers; a failure before an answer gives status -1 and no body.
 */
public class HttpNetwork {
    private static final String TAG = "ANet.HttpNetwork";
    private static final int TIMEOUT_MS = 15000;

    public HttpNetwork(Context context) {
    }

    /**
     * Sends request and blocks until the whole answer has been read. The second argument, a
     * request context in the SDK, is not used.
     */
    public Response syncSend(Request request, Object requestContext) {
        if (request == null || request.getURL() == null) {
            return new NetworkResponse(-1, null, null);
        }
        HttpURLConnection connection = null;
        long start = SystemClock.elapsedRealtime();
        try {
            connection = (HttpURLConnection) request.getURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            IBodyHandler bodyHandler = request.getBodyHandler();
            if (bodyHandler != null && !"GET".equals(request.getMethod()) && !"HEAD".equals(request.getMethod())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[4096];
                while (!bodyHandler.isCompleted()) {
                    int length = bodyHandler.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    out.write(buffer, 0, length);
                }
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // the status line comes under a null key
                if (field.getKey() != null) {
                    headers.put(field.getKey(), field.getValue());
                }
            }
            Monitor.onTransfer(body.length, SystemClock.elapsedRealtime() - start);
            if (ALog.isPrintLog()) {
                Log.d(TAG, request.getMethod() + " " + request.getURL() + " -> " + status);
            }
            return new NetworkResponse(status, body, headers);
        } catch (IOException | RuntimeException e) {
            if (ALog.isPrintLog()) {
                Log.w(TAG, request.getMethod() + " " + request.getURL() + " failed", e);
            }
            return new NetworkResponse(-1, null, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static class NetworkResponse implements Response {
        private final int statusCode;
        private final byte[] bytedata;
        private final Map<String, List<String>> headers;

        NetworkResponse(int statusCode, byte[] bytedata, Map<String, List<String>> headers) {
            this.statusCode = statusCode;
            this.bytedata = bytedata;
            this.headers = headers;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public byte[] getBytedata() {
            return bytedata;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }
    }
}
