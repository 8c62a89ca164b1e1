/*
 * Bridges a Weex script's request to the mtop remote-call library and reports the outcome through
 * the script's named callback. send parses the JSON parameter string into a MtopServerParams
 * holder, builds an MtopRequest and then a RemoteBusiness from it, registers a listener and starts
 * the request. The parse-failure path and each listener branch end in sendCallback. sendCallback
 * wraps a result code and a data string in a {"result", "data"} JSON object and passes it to the
 * bridge for the calling instance. The instance id is read before the request starts, so the
 * asynchronous listener can address the right page later.
 */
package com.evtemex.aliweex.adapter.module;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class WXMtopModule extends WXModule {

    private static final String TAG = WXMtopModule.class.getSimpleName();
    /**
     * Keys of the JSON object that sendCallback returns to the script, which reads the code and
     * payload under these names.
     */
    private static final String SEND_RESP_RESULT = "result";
    private static final String SEND_RESP_DATA = "data";

    /**
     * 发起mtop请求
     *
     * @param params   mtop请求参数
     * @param callback 成功或失败的回调
     */
    @WXModuleAnno
    public void send(String params, String callback) {
        // Logging is gated on a debuggable build, so release builds do not print the raw request
        // parameters.
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("send >>> " + params);
        }

        // Held as a final local so the anonymous listener below can capture it; the listener runs
        // after send has returned.
        final String instanceId = mWXSDKInstance.getInstanceId();
        MtopServerParams serverParams = parseParams(params);
        // parseParams returns null on any JSONException, such as a missing "api" key or a string
        // that is not JSON. The script then gets MSG_PARAM_ERR with empty data, and no request is
        // made.
        if (serverParams == null) {
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "params error");
            }
            sendCallback(instanceId, callback, "MSG_PARAM_ERR", "");
            return;
        }

        MtopRequest request = buildRequest(serverParams);
        final RemoteBusiness remoteBusiness = buildRemoteBusiness(request, serverParams);
        // A final copy so the anonymous listener can capture the callback name.
        final String finalCallback = callback;
        // The listener is registered on the business object in the same chained expression that
        // calls startRequest, so it is in place before the request begins.
        remoteBusiness.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onSystemError");
                }
                sendCallback(instanceId, finalCallback, "MSG_FAILED", "");
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onError");
                }
                // On a business error the raw response body is passed through unparsed, decoded
                // with the platform default charset; a null body becomes an empty string.
                String data = mtopResponse.getBytedata() == null ? "" : new String(mtopResponse.getBytedata());
                sendCallback(instanceId, finalCallback, "MSG_FAILED", data);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onSuccess");
                }
                String data = "";
                if (mtopResponse.getBytedata() != null) {
                    try {
                        // On success only the value under the body's "data" key is forwarded;
                        // getString turns a nested object into its JSON text. If the body is not
                        // JSON or has no "data" key, the exception is printed and the script still
                        // gets WX_SUCCESS, with empty data.
                        JSONObject object = new JSONObject(new String(mtopResponse.getBytedata()));
                        data = object.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendCallback(instanceId, finalCallback, "WX_SUCCESS", data);
            }
        }).startRequest();
    }

    /**
     * 回调async-call给js
     * {"result": "<ResultCode> or <ErrorCode>", "data": "xxxxxxxxxx"}
     *
     * @param instanceId weex对象的id
     * @param callback   回调名
     * @param result     结果码
     * @param resultData mtop数据
     */
    private void sendCallback(String instanceId, String callback, String result, String resultData) {
        // For example, result "MSG_FAILED" with data "" becomes {"result":"MSG_FAILED","data":""}.
        // If building the object throws, the exception is printed and the script is not called
        // back.
        try {
            JSONObject respData = new JSONObject();
            respData.put(SEND_RESP_RESULT, result);
            respData.put(SEND_RESP_DATA, resultData);

            String options = respData.toString();
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "send callback: " + options);
            }

            // Delivers the JSON text to the callback id inside the given Weex instance.
            WXBridgeManager.getInstance().callback(instanceId, callback, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建MtopRequest对象
     */
    private MtopRequest buildRequest(MtopServerParams params) {
        // The request gets its api name, version and ecode flag from the parsed params. The data
        // params go in as a map and are also converted to the request's data string by
        // ReflectUtil.converMapToDataStr. The map is empty when the script sent no "param" object.
        MtopRequest request = new MtopRequest();
        request.setApiName(params.apiName);
        request.setVersion(params.version);
        request.setNeedEcode(params.needEcode);
        //请求参数
        request.dataParams = params.getDataParams();
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }

    /**
     * 构建RemoteBusiness对象
     */
    private RemoteBusiness buildRemoteBusiness(MtopRequest request, MtopServerParams params) {
        // ttid comes from optString, so it is an empty string when the script omits it, never
        // null.
        RemoteBusiness mtopBusiness = RemoteBusiness.build(request, params.ttid);

        //设置http or https
        if (params.https) {
            mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        } else {
            mtopBusiness.protocol(ProtocolEnum.HTTP);
        }

        //设置缓存
        mtopBusiness.useCache();
        //设置超时
        if (params.timeout > 0) {
            mtopBusiness.setConnectionTimeoutMilliSecond(params.timeout);
        }
        //设置UTDID等，用于安全防刷
        if (params.secure) {
            mtopBusiness.useWua();
        }

        // post defaults to 0, which selects GET.
        mtopBusiness.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);
        return mtopBusiness;
    }

    /**
     * 解析Mtop请求参数
     * <pre>
     * {
     * api: {@link MtopRequest#setApiName(String)}
     * v: {@link MtopRequest#setVersion(String)}, 默认 "*"
     * post: 是否使用POST, 默认 0
     * ecode: {@link MtopRequest#setNeedEcode(boolean)}, 默认 0
     * isSec: 是否使用安全请求 {@link RemoteBusiness#useWua()}, 默认 1
     * isHttps: 是否使用https请求 {@link RemoteBusiness#protocol(ProtocolEnum)}, 默认 0
     * ttid: 用于安全防刷 {@link RemoteBusiness#build(Object, String)}
     * timer: 网络请求超时时间, 默认 -1
     * param: mtop请求参数, {@link MtopServerParams#addDataParam(String, String)}
     * }
     * </pre>
     */
    private MtopServerParams parseParams(String params) {
        // Only "api" is required: getString throws when it is missing, and the catch turns the
        // whole result into null. Any non-zero integer counts as true for the flag keys, so
        // isHttps 2 enables HTTPS. A flag given as a non-numeric string falls back to its default
        // through optInt.
        MtopServerParams serverParams = null;
        try {
            serverParams = new MtopServerParams();

            JSONObject object = new JSONObject(params);
            serverParams.apiName = object.getString("api");
            serverParams.version = object.optString("v", "*");
            serverParams.post = object.optInt("post", 0) != 0;
            serverParams.needEcode = object.optInt("ecode", 0) != 0;
            serverParams.secure = object.optInt("isSec", 1) != 0;
            serverParams.https = object.optInt("isHttps", 0) != 0;
            serverParams.ttid = object.optString("ttid");
            serverParams.timeout = object.optInt("timer", -1);

            // Each entry of the optional "param" object becomes a data param. getString turns
            // numbers and booleans into text, so {"id":3} gives id = "3".
            JSONObject dataObject = object.optJSONObject("param");
            if (dataObject != null) {
                Iterator<String> keys = dataObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    serverParams.addDataParam(key, dataObject.getString(key));
                }
            }
        } catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + params);
            serverParams = null;
        }
        return serverParams;
    }

    /**
     * Mtop请求参数
     */
    static class MtopServerParams {
        /**
         * @see MtopRequest#setApiName(String)
         */
        public String apiName;
        /**
         * @see MtopRequest#setVersion(String)
         */
        public String version;
        /**
         * {@code true}: {@link MethodEnum#POST}
         * {@code false}: {@link MethodEnum#GET}
         */
        public boolean post;
        /**
         * @see MtopRequest#setNeedEcode(boolean)
         */
        public boolean needEcode;
        /**
         * {@code true}: 用于安全认证 {@link RemoteBusiness#useWua()}
         */
        public boolean secure;
        /**
         * {@code true}: {@link ProtocolEnum#HTTPSECURE}
         * {@code false}: {@link ProtocolEnum#HTTP}
         */
        public boolean https;
        /**
         * 用于安全认证 {@link RemoteBusiness#build(Object, String)}
         */
        public String ttid;
        /**
         * {@link RemoteBusiness#setConnectionTimeoutMilliSecond(int)}
         */
        public int timeout;
        /**
         * Mtop请求参数
         */
        private Map<String, String> dataParams = new HashMap<>();

        /**
         * Private, so only code inside WXMtopModule, here parseParams, creates instances.
         */
        private MtopServerParams() {
        }

        /**
         * Returns the live map, not a copy; buildRequest stores it directly on the request.
         */
        public Map<String, String> getDataParams() {
            return dataParams;
        }

        /**
         * A repeated key overwrites the earlier value.
         */
        public void addDataParam(String key, String value) {
            dataParams.put(key, value);
        }
    }

}
