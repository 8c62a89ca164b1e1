package com.evtemex.aliweex.adapter.network;

import anetwork.channel.Response;

/**
 * weex 网络请求监听器
 */
public interface WXRequestListenner {

    /**
     * 请求失败的回调
     * @param o
     */
    public void onError(Response o);


    /**
     * 请求成功的回调
     * @param o
     */
    public void onSuccess(Response o);

}
