/*
 * Weex HTTP adapter that performs requests through the anetwork HttpNetwork client. sendRequest
 * makes sure GlobalConfig.context is set from the AliWeex application, then starts an AsyncTask.
 * The task builds a Request, sends it synchronously and copies the body, status and connection
 * headers into a WXResponse. It reports the outcome to AppMonitor under "weex_bundle"/"bundle_js"
 * and calls the listener from the background thread. Exceptions thrown before the task starts are
 * logged and swallowed.
 */
package com.evtemex.aliweex.adapter.adapter;

import android.os.AsyncTask;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.evtemex.aliweex.AliWeex;
import com.evtemex.aliweex.adapter.network.WXRequestFactory;
import com.evtemex.aliweex.utils.Log;

import java.util.HashMap;

public class WXHttpAdapter implements IWXHttpAdapter {
    private static final String TAG = "AliWXHttpAdapter";

    private static final String ERROR_CACHE_FAIL = "wx_01";
    private static final String ERROR_HTTP_FAIL = "wx_02";

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        try {
            // Only fills the shared config context when it is still unset, so an existing value is
            // never replaced.
            if (GlobalConfig.context == null){
                GlobalConfig.context = AliWeex.getInstance().getApplication();
            }

            String bundleUrl = request.url;
            if (!TextUtils.isEmpty(bundleUrl)) {
                bundleUrl = bundleUrl.trim();
            }

            String jsCache = null;
            if (!TextUtils.isEmpty(jsCache)) {
                WXResponse response = new WXResponse();
                response.statusCode = "200";
                response.originalData = jsCache.getBytes();
                Log.log(TAG, "PackageApp success!");
                AppMonitor.Alarm.commitSuccess("weex_bundle","cache_bundle_js",bundleUrl);
                if (listener != null) {
                    listener.onHttpFinish(response);
                } else {
                    AppMonitor.Alarm.commitFail("weex_bundle","cache_bundle_js",bundleUrl,ERROR_CACHE_FAIL,"");
                }
            } else {
                //正常的网络请求
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        return sendSync(params);
                    }

                    protected Void sendSync(Void... params) {
                        // The request is described as JSON with header, url and method, where
                        // method defaults to "GET" when empty; WXRequestFactory builds the Request
                        // from it.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("header", request.paramMap);
                        jsonObject.put("url", request.url);
                        jsonObject.put("method", TextUtils.isEmpty(request.method) ? "GET" : request.method);
                        Request syncRequest = WXRequestFactory.createRequest(JSON.toJSONString(jsonObject));
                        // Every paramMap entry is also added as a header, converted with toString.
                        for (String key : request.paramMap.keySet()) {
                            syncRequest.addHeader(key, request.paramMap.get(key).toString());
                        }
                        HttpNetwork httpNetwork = new HttpNetwork(AliWeex.getInstance().getApplication());
                        Response response = httpNetwork.syncSend(syncRequest, null);
                        WXResponse wxResponse = new WXResponse();
                        wxResponse.originalData = response.getBytedata();
                        if (wxResponse.originalData != null) {
                            Log.log("response", new String(wxResponse.originalData));
                        } else {
                            Log.log("response", "null");
                        }
                        wxResponse.statusCode = String.valueOf(response.getStatusCode());
                        // extendParams is created when absent so the connection headers can be
                        // merged into it.
                        if (wxResponse.extendParams == null) {
                            wxResponse.extendParams = new HashMap<>();
                        }

                        if (response != null && response.getConnHeadFields() != null && response.getConnHeadFields().size() > 0) {
                            wxResponse.extendParams.putAll(response.getConnHeadFields());
                        }
                        String url = syncRequest.getURL() == null ? null :syncRequest.getURL().toString();
                        // Any status other than 200, including other 2xx codes, is recorded as a
                        // failure with code "wx_02" and the status as its message, e.g. 404 gives
                        // "404".
                        if (response.getStatusCode() != 200){
                            AppMonitor.Alarm.commitFail("weex_bundle","bundle_js",url,ERROR_HTTP_FAIL,String.valueOf(response.getStatusCode()));
                        }else{
                            AppMonitor.Alarm.commitSuccess("weex_bundle","bundle_js",url);
                        }
                        // The listener runs on the AsyncTask worker thread, and it is called for
                        // failing statuses too.
                        if (listener != null) {
                            listener.onHttpFinish(wxResponse);
                        }
                        return null;
                    }
                }.execute();
            }

        } catch (Exception e) {
            Log.log(TAG, "AliWXHttpAdapter:" + e.getMessage());
        }
    };
}
