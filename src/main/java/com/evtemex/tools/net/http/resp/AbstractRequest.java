/*
 * Holds the per-request settings an HTTP layer reads back: URL, method, caching flags and
 * lifetimes, gzip and cookie switches, UI flags, a request code and a timeout. Setters that return
 * this can be chained, and subclasses override obtainPostData and obtainRequestHeader to supply
 * body parameters and headers. Every field carries SerializedName("ignore"), the marker
 * BasicRequest's reflective parameter builder skips.
 */
package com.evtemex.tools.net.http.resp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.Constant;

import java.util.HashMap;

/**
 * 描述: 请求abstract实例
 * 目前支持
 * requestType 类型 ： GET\POST
 * UrlAddr 地址
 * 是否需要缓存
 * 缓存失效时间
 */
public class AbstractRequest {

    @SerializedName("ignore")
    private boolean mNeedCache;
    @SerializedName("ignore")
    private int mSavetime;
    /**
     * Maximum cache age in seconds that DBStringCache.cacheIsAvailable applies when the request is
     * checked through CacheManager.requestisavalidate.
     */
    @SerializedName("ignore")
    private int mAvailablescope = 600;
    @SerializedName("ignore")
    private boolean usegzip;

    @SerializedName("ignore")
    private String mUrlAddr = null;

    @SerializedName("ignore")
    private boolean cookieCacheEnabled;
    @SerializedName("ignore")
    private boolean cookieCachepersistent;

    @SerializedName("ignore")
    private boolean isRefresh = false;// 是否全刷新数据

    @SerializedName("ignore")
    private boolean isShowLoadding = false;
    @SerializedName("ignore")
    private boolean isShowErrorDialog = true;
    /**
     * Public, so Class.getFields in BasicRequest.obtainPostData sees it; its "ignore" name is what
     * keeps the request code out of the posted parameters.
     */
    @SerializedName("ignore")
    public int reqCode;//请求码

    @SerializedName("ignore")
    private String requestType;

    @SerializedName("ignore")
    private int connectTimeOut = 300000;//连接超时

    /**
     * 默认情况下是post方式发送请求
     */
    public AbstractRequest() {
        mUrlAddr = Constant.NETURL;
        requestType = "POST";
    }

    public AbstractRequest(String urladdr) {
        mUrlAddr = urladdr;
        requestType = "POST";
    }

    /**
     * @return 获取post 参数
     */
    public HashMap<String, String> obtainPostData() {
        // Returns a new empty map, so a base request posts nothing and its cache key has an empty
        // argument string with page "0".
        return new HashMap<String, String>();
    }

    /**
     * @return 获取请求头
     */
    public HashMap<String, String> obtainRequestHeader(Context cnt) {
        return new HashMap<String, String>();
    }

    public AbstractRequest setUrlAddr(String urladdr) {
        mUrlAddr = urladdr;
        return this;
    }

    /**
     * Any case is accepted here because obtainMethod upper-cases on read, so "get" comes back as
     * "GET"; the value must not be null, or obtainMethod throws NullPointerException.
     */
    public AbstractRequest setMethod(String method) {
        requestType = method;
        return this;
    }

    public AbstractRequest setNeedCache(boolean needCache) {
        mNeedCache = needCache;
        return this;
    }

    /**
     * Written by DBStringCache.putCache4Request into the sc_savetime column; the freshness check
     * uses the availability scope instead.
     */
    public AbstractRequest setSavetime(int savetime) {
        mSavetime = savetime;
        return this;
    }

    public AbstractRequest setAvailablescope(int availablescope) {
        mAvailablescope = availablescope;
        return this;
    }

    public AbstractRequest setUsegzip(boolean use) {
        usegzip = use;
        return this;
    }

    public AbstractRequest setCookieCacheEnabled(boolean enabled) {
        cookieCacheEnabled = enabled;
        return this;
    }

    public AbstractRequest setCookieCachepersistent(boolean enabled) {
        cookieCachepersistent = enabled;
        return this;
    }

    /**
     * Unlike the setters above, this one and the other UI and request-code setters return void and
     * cannot be chained.
     */
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * @return 返回是否需要全新
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * @return 获取请求码
     */
    public int getReqCode() {
        return reqCode;
    }

    /****
     * 设置请求码
     *
     * @param reqCode
     */
    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    /**
     * @return 获取请求类型 GET POST
     */
    public String obtainMethod() {
        return requestType.toUpperCase();
    }

    /**
     * @return 获取url地址
     */
    public String obtainUrlAddr() {
        return mUrlAddr;
    }

    /**
     * @return 是否需要缓存
     */
    public boolean obtainNeedCache() {
        return mNeedCache;
    }

    /**
     * @return 获取保存时间
     */
    public int obtainSavetime() {
        return mSavetime;
    }

    /**
     * @return 获取最长的可用寿命周期
     */
    public int obtainAvailablescope() {
        return mAvailablescope;
    }

    public boolean obtainUseGzip() {
        return usegzip;
    }

    public boolean obtainCookieCacheEnabled() {
        return cookieCacheEnabled;
    }

    public boolean obtainCookieCachepersistent() {
        return cookieCachepersistent;
    }

    public boolean isShowLoadding() {
        return isShowLoadding;
    }

    public void setShowLoading(boolean isShowLoadding) {
        this.isShowLoadding = isShowLoadding;
    }

    public boolean isShowErrorDialog() {
        return isShowErrorDialog;
    }

    public void setShowErrorDialog(boolean isShowErrorDialog) {
        this.isShowErrorDialog = isShowErrorDialog;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }
}
