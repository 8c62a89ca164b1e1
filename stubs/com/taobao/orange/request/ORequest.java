package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Stand-in for the Orange remote-config SDK's request (not served by any registry): one
 * blocking fetch of an index or a config, either a resource at a URL (checked against its md5)
 * or an answer of the MTOP gateway, parsed from JSON.
 */
public abstract class ORequest<T> {
    /** The resource could not be read. */
    public static final int ERROR_IO = -1;
    /** The resource's md5 differs from the one expected. */
    public static final int ERROR_MD5 = -2;
    /** The answer is no JSON of the expected kind. */
    public static final int ERROR_PARSE = -3;
    /** The gateway answered with an error. */
    public static final int ERROR_MTOP = -4;

    private boolean mSuccess;
    private int mErrorCode;
    private String mErrorMsg;

    public abstract T syncRequest();

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /** Reads the resource at url (any URL scheme Java opens), checks its md5 and parses it. */
    protected T fetchResource(String url, String md5, Class<T> type) {
        byte[] data;
        try {
            data = read(url);
        } catch (IOException e) {
            return fail(ERROR_IO, e.toString());
        }
        if (!StringUtil.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(data))) {
            return fail(ERROR_MD5, "md5 mismatch " + url);
        }
        return parse(new String(data, StandardCharsets.UTF_8), type);
    }

    /** Asks the MTOP gateway and parses the "data" of its answer. */
    protected T requestMtop(String api, String version, String data, Class<T> type) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setData(data);
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(request, null).syncRequest();
        if (response == null || !response.isApiSuccess()) {
            return fail(ERROR_MTOP, response == null ? "no response" : response.getRetCode() + " " + response.getRetMsg());
        }
        return parse(String.valueOf(response.getDataJsonObject()), type);
    }

    private T parse(String text, Class<T> type) {
        try {
            T result = JSON.parseObject(text, type);
            if (result == null) {
                return fail(ERROR_PARSE, "empty");
            }
            mSuccess = true;
            return result;
        } catch (RuntimeException e) {
            return fail(ERROR_PARSE, e.toString());
        }
    }

    private T fail(int code, String msg) {
        mSuccess = false;
        mErrorCode = code;
        mErrorMsg = msg;
        return null;
    }

    private static byte[] read(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection instanceof HttpURLConnection) {
            int status = ((HttpURLConnection) connection).getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5Of(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
