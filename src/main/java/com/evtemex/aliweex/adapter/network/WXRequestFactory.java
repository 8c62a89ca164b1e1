/*
 * Turns a JSON string holding method, url, header and body into a network-library Request.
 * createRequest hands the string to parseRequest, which copies each header entry as a string and
 * attaches a body handler that streams the body bytes in buffer-sized chunks. Any exception while
 * parsing or building is logged and the caller gets null.
 */
package com.evtemex.aliweex.adapter.network;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;

/**
 *  构建requst请求工厂
 */
public class WXRequestFactory {

    public static Request createRequest(String requestUrl) {

        return WXRequestFactory.parseRequest(requestUrl);
    }



    private static Request parseRequest(String uriString) {
        Request request = null;
        try {
            JSONObject jsonObject = JSON.parseObject(uriString);
            final String method = jsonObject.getString("method");
            String url = jsonObject.getString("url");
            // The header object is parsed a second time from the string value of "header"; the
            // copy loop below runs only when it parses to a non-null, non-empty object.
            JSONObject header = JSON.parseObject(jsonObject.getString("header"));
            final String body = jsonObject.getString("body");
            request = new RequestImpl(url);
            request.setMethod(method);

            if (header != null && header.size() > 0) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    String key = entry.getKey();
                    // A null header value throws here, and the catch below then turns the whole
                    // result into null.
                    String value = entry.getValue().toString();
                    request.addHeader(key, value);
                }
            }

            request.setBodyHandler(new IBodyHandler() {

                // offset and completed live in this handler instance, so they persist across
                // successive read calls.
                int offset = 0;

                boolean completed = false;

                @Override
                public int read(byte[] buffer) {

                    int validLength = 0;

                    if(buffer != null){
                        byte[] bodyBytes = body.getBytes();
                        // Example: a 10-byte body read with a 4-byte buffer returns 4, 4, then 2,
                        // and completed becomes true after the third call; a null buffer returns
                        // 0.
                        validLength = bodyBytes.length - offset ;

                        if(validLength >= buffer.length){
                            validLength = buffer.length;
                        }

                        System.arraycopy(bodyBytes,offset ,buffer,0,validLength);
                        offset += validLength;

                        if(bodyBytes.length == offset){
                            completed = true;
                        }
                    }
                    return validLength;
                }

                @Override
                public boolean isCompleted() {
                    return completed;
                }
            });

        } catch (Exception e) {
            WXLogUtils.e("sendHttp >>>> "+e.getMessage());
            request = null;
        }

        return request;
    }





}
