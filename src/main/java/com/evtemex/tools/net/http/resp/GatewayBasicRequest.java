/*
 * Describes a gateway call whose positional arguments are sent as one JSON array under the
 * "params" key, with headers from Tools.getGatewayHttpHeader, plus a response class and a Handler
 * stored for processing the reply.
 */
package com.evtemex.tools.net.http.resp;

import android.content.Context;
import android.os.Handler;

import com.evtemex.tools.CListUtil;
import com.evtemex.tools.GsonUtil;
import com.evtemex.tools.Tools;

import java.util.HashMap;

public class GatewayBasicRequest extends AbstractRequest implements Cloneable {

    /**
     * 解析返回数据类型
     */
    private Class respClass = null;

    /**
     * 异步请求返回数据目标
     */
    private Handler mHandler = null;

    /**
     * 参数
     */
    private Object[] params = null;

    /**
     * 设置返回实体
     *
     * @param respClass
     */
    public void setRespClass(Class respClass) {
        this.respClass = respClass;
    }

    /**
     * 获取返回实体class
     *
     * @return
     */
    public Class getRespClass() {
        return respClass;
    }

    public void setAsyncHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public Handler getAsyncHandler() {
        return mHandler;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public HashMap<String, String> obtainPostData() {
        return parseArgs(params);
    }

    public HashMap<String, String> obtainRequestHeader(Context cnt) {
        return Tools.getGatewayHttpHeader(cnt);
    }

    /**
     * A null or empty array yields an empty map; otherwise an argument array {1, "a"} becomes
     * params=[1,"a"] as Gson writes it.
     */
    private HashMap<String, String> parseArgs(Object[] args) {
        HashMap<String, String> requestPostParameters = new HashMap<String, String>();
        if (!CListUtil.isEmptyArray(args)) {
            requestPostParameters.put("params", GsonUtil.toJson(args));
        }
        return requestPostParameters;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the params array, Handler and
     * response class with the original.
     */
    public GatewayBasicRequest clone() {
        GatewayBasicRequest o = null;
        try {
            o = (GatewayBasicRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }
}
