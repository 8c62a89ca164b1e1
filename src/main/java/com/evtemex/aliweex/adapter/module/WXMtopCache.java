/*
 * Sends an MTOP request described by a JSON string from JavaScript, then returns the response's
 * data field to a success callback or an error code and message to a fail callback. The request is
 * parsed into MtopRequestModel, its data object is flattened into a string map, and QueryUtils
 * sends it with CacheMtopResponse as the result type.
 */
package com.evtemex.aliweex.adapter.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.aliweex.model.MtopRequestModel;
import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.util.HashMap;

public class WXMtopCache extends WXModule {
    @JSMethod
    public void request(String data, final JSCallback successCallback, final JSCallback failCallback) {
        // Empty input, JSON that fails to parse, or a model without api or v returns without
        // calling either callback.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        MtopRequestModel requestModel = null;
        try {
            requestModel = JSON.parseObject(data, MtopRequestModel.class);
        } catch (Exception e) {
        }
        if (requestModel == null || TextUtils.isEmpty(requestModel.api) || TextUtils.isEmpty(requestModel.v)) {
            return;
        }
        RequestParameter parameter = new RequestParameter();
        if (requestModel.data != null) {
            // paramMap stays null when the request has no data; each value is stored with
            // getString, so nested objects and numbers arrive as text.
            parameter.paramMap = new HashMap<>();
            JSONObject dataJSON = JSON.parseObject(requestModel.data);
            for (String key : dataJSON.keySet()) {
                parameter.paramMap.put(key, dataJSON.getString(key));
            }
        }
        QueryUtils.sendMtopRequestWithVersion(requestModel.api, requestModel.v, parameter, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter res) {
                // The raw response text is parsed again into CacheMtopResponse, and only its data
                // string is passed to JavaScript.
                CacheMtopResponse cacheMtopResponse = JSON.parseObject(res.getOrginData(), CacheMtopResponse.class);
                successCallback.invoke(cacheMtopResponse.data);
            }

            @Override
            public void onTimeout(ResponseParameter res) {
                // The failure payload carries errCode and errMsg from the response parameter;
                // onSuccessData builds the same payload for failCallback.
                JSONObject failJSON = new JSONObject();
                failJSON.put("errCode", res.getCode());
                failJSON.put("errMsg", res.getMsg());
                failCallback.invoke(JSONObject.toJSONString(failJSON));
            }

            @Override
            public void onSuccessData(ResponseParameter res, MtopBaseReturn mtopBaseReturn) {
                JSONObject failJSON = new JSONObject();
                failJSON.put("errCode", res.getCode());
                failJSON.put("errMsg", res.getMsg());
                failCallback.invoke(JSONObject.toJSONString(failJSON));
            }
        }, CacheMtopResponse.class);
    }

    static class CacheMtopResponse {
        private CacheMtopResponse() {
        }

        // mapped from the response's "a" key
        @JSONField(name = "a")
        public String data;
    }
}
