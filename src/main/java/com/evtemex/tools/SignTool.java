package com.evtemex.tools;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：MD5(按键排序的 key=value& 串 + 签名密钥)，大写十六进制。
 * The signed fields are the business fields the caller names plus the request time of the
 * request map, so a request can't be replayed with other fields or another time.
 */
public class SignTool {

    /**
     * 签名密钥（占位）
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private SignTool() {
    }

    /**
     * @param signParams    参与签名的业务参数
     * @param requestParams 完整的请求参数（取其中的timereq）
     */
    public static String getSign(Map<String, String> signParams, Map<String, String> requestParams, Context context) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (signParams != null) {
            sorted.putAll(signParams);
        }
        if (requestParams != null && requestParams.get(Tools.KEY_TIMEREQ) != null) {
            sorted.put(Tools.KEY_TIMEREQ, requestParams.get(Tools.KEY_TIMEREQ));
        }
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append('=').append(StringUtil.nullToEmpty(entry.getValue())).append('&');
        }
        sb.append(SIGN_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
